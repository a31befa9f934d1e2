/*
 * Opens the share bottom sheet for the mode saved under "chooseWhich" by passing "text" or
 * "image", together with the image file, to ImageFragment.showShareSheet. If any other value is
 * saved, the click does nothing.
 */
package mobi.quarador.music.standard.mainView;

import android.view.View;

import java.io.File;

final class ShareSelectionClickListener implements View.OnClickListener {
    final ImageFragment fragment;
    final File file;

    ShareSelectionClickListener(ImageFragment imageFragment, File file) {
        this.fragment = imageFragment;
        this.file = file;
    }

    @Override
    public final void onClick(View view) {
        view.getLocationOnScreen(new int[2]);
        if (this.fragment.sharingPreferences.getString("chooseWhich", "").equals("text")) {
            ImageFragment.showShareSheet(this.fragment, this.file, "text");
        } else if (this.fragment.sharingPreferences.getString("chooseWhich", "").equals("image")) {
            ImageFragment.showShareSheet(this.fragment, this.file, "image");
        }
    }
}
