/*
 * Dialog button handler that starts a view intent for a market: address built from the stored
 * package name, launched through the fragment.
 */
package mobi.quarador.music.standard.util.sticker;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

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
        try {
            fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            Log.e("DownloadConfirmListener", "ActivityNotFoundException: " + e);
        }
    }
}
