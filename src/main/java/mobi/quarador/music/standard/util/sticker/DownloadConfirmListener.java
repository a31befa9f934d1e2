package mobi.quarador.music.standard.util.sticker;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens the store page of the app that holds the exclusive articons.
 */
final class DownloadConfirmListener implements DialogInterface.OnClickListener {
    final StickerFragment fragment;
    final String packageName;

    DownloadConfirmListener(StickerFragment fragment, String packageName) {
        this.fragment = fragment;
        this.packageName = packageName;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
    }
}
