/*
 * Handles the "shareUtil" broadcast. It reads the "enable" extra and checks it against the
 * activity's forceShare, currentPage and pendingShare state, reaching the shared ShareHolder in
 * either case.
 */
package mobi.quarador.music.standard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import mobi.quarador.music.standard.share2.ShareHolder;

final class ShareUtilReceiver extends BroadcastReceiver {
    final MainActivity activity;

    ShareUtilReceiver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        boolean enabled = intent.getExtras().getBoolean("enable");
        if (!"shareUtil".equals(action) || !enabled || (!activity.forceShare && (activity.currentPage != null || activity.pendingShare))) {
            ShareHolder shareHolder = activity.shareHolder;
        } else {
            ShareHolder shareHolder2 = activity.shareHolder;
        }
    }
}
