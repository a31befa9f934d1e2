package mobi.quarador.music.standard.util.sticker;

import android.app.Dialog;
import android.view.View;

import java.io.File;

/**
 * Closes the preview, records the sticker as recently shared and offers the share targets for its
 * watermarked copy.
 */
final class ShareClickListener implements View.OnClickListener {
    final StickerFragment fragment;
    final Dialog dialog;
    final int position;

    ShareClickListener(StickerFragment fragment, Dialog dialog, int position) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        File file = fragment.stickerFiles.get(position);
        fragment.recordRecentShare(file.getPath());
        StickerFragment.showShareSheet(fragment, fragment.createWatermarkedImage(file.getPath()));
    }
}
