/*
 * Serves both the share sheet, whose item ids index fragment.shareTargets, and direct callers of
 * share, which pass a package and activity name. share builds an explicit ACTION_SEND intent for
 * the file, saves the target in the fragment's preferences, starts the intent and then reports the
 * share.
 */
package mobi.quarador.music.standard.util.sticker;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.view.MenuItem;

import com.flipboard.bottomsheet.commons.MenuSheetView;

import java.io.File;

import mobi.quarador.music.standard.share.ImageShareTarget;

/**
 * Sends the watermarked sticker copy ("temp-" + sticker name) to the picked share target, which
 * becomes the latest share, and reports the share to the server.
 */
final class ShareMenuItemListener implements MenuSheetView.OnMenuItemClickListener {
    final StickerFragment fragment;
    final File file;

    ShareMenuItemListener(StickerFragment fragment, File file) {
        this.fragment = fragment;
        this.file = file;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // The menu item id is used as the list index, so the sheet's items must carry ids 0..n-1
        // in the order of shareTargets.
        ImageShareTarget target = fragment.shareTargets.get(item.getItemId());
        share(target.packageName, target.activityName);
        // The sheet reference can be null, so it is checked before dismissing; returning true
        // marks the click as handled.
        if (fragment.bottomSheet != null) {
            fragment.bottomSheet.dismissSheet();
        }
        return true;
    }

    final void share(String packageName, String activityName) {
        // The file must be named "temp-" plus the sticker name: temp-heart.png gives heart.png,
        // and a name shorter than five chars throws StringIndexOutOfBoundsException.
        String stickerName = file.getName().substring("temp-".length());
        fragment.logShare(stickerName, packageName, activityName, true);
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        StickerFragment.applyShareText(fragment, shareIntent, stickerName, packageName);
        // An explicit component sends the intent to that one activity, with no chooser.
        shareIntent.setComponent(new ComponentName(packageName, activityName));
        // commit writes both keys synchronously, before the share activity is started.
        fragment.prefsEditor.putString("sticker_lastestshare", packageName);
        fragment.prefsEditor.putString("sticker_lastestshare_activename", activityName);
        fragment.prefsEditor.commit();
        fragment.startActivity(shareIntent);
        // The report follows startActivity at once; it does not wait for the other app to finish
        // sharing.
        StickerFragment.reportStickerShare(fragment, stickerName);
    }
}
