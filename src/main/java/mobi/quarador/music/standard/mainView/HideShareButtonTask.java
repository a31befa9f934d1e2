/*
 * Hides the share button it was given whenever it runs; ImageFragment posts it on its handler
 * after a three-second delay, so the button appears only briefly.
 */
package mobi.quarador.music.standard.mainView;

import android.view.View;
import android.widget.ImageButton;

final class HideShareButtonTask implements Runnable {

    final ImageFragment fragment;
    private ImageButton imageButton;

    public HideShareButtonTask(ImageFragment imageFragment, ImageButton button) {
        fragment = imageFragment;
        imageButton = button;
    }

    @Override
    public final void run() {
        imageButton.setVisibility(View.INVISIBLE);
    }
}
