/*
 * Sets both the fragment's latestButton and the image button given at construction to
 * View.INVISIBLE when the popup closes, the state the toggle listeners handle as case 4.
 */
package mobi.quarador.music.standard.mainView;

import android.view.View;
import android.widget.ImageButton;
import android.widget.PopupWindow;

final class PopupDismissListener implements PopupWindow.OnDismissListener {
    final ImageFragment fragment;
    final ImageButton imageButton;

    PopupDismissListener(ImageFragment imageFragment, ImageButton imageButton) {
        this.fragment = imageFragment;
        this.imageButton = imageButton;
    }

    @Override
    public final void onDismiss() {
        this.fragment.latestButton.setVisibility(View.INVISIBLE);
        this.imageButton.setVisibility(View.INVISIBLE);
    }
}
