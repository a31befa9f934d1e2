/*
 * Built with the package and activity name of the last share target; on click it closes the
 * preview, records the sticker as recently shared and sends a watermarked copy straight to that
 * target, with no share sheet.
 */
package mobi.quarador.music.standard.util.sticker;

import android.app.Dialog;
import android.view.View;

import java.io.File;

/**
 * Shares the previewed sticker again to the target of the latest share.
 */
final class LatestShareClickListener implements View.OnClickListener {
    final StickerFragment fragment;
    final Dialog dialog;
    final int position;
    final String packageName;
    final String activityName;

    LatestShareClickListener(StickerFragment fragment, Dialog dialog, int position, String packageName, String activityName) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.position = position;
        this.packageName = packageName;
        this.activityName = activityName;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // position indexes fragment.stickerFiles as it stands at click time, so the list must
        // still hold that entry.
        File file = fragment.stickerFiles.get(position);
        fragment.recordRecentShare(file.getPath());
        // The listener is created only to reuse its share method; no menu item is involved.
        new ShareMenuItemListener(fragment, fragment.createWatermarkedImage(file.getPath())).share(packageName, activityName);
    }
}
