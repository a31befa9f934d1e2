/*
 * Dialog button handler that dismisses the dialog it was clicked in, whatever button index it
 * receives.
 */
package mobi.quarador.music.standard.util.sticker;

import android.content.DialogInterface;

/**
 * Closes the download offer.
 */
final class DownloadCancelListener implements DialogInterface.OnClickListener {
    final StickerFragment fragment;

    DownloadCancelListener(StickerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
