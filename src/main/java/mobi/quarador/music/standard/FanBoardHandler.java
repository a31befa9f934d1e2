package mobi.quarador.music.standard;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import quarador.android.a083seankingston.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Timer;

import mobi.quarador.music.standard.util.callback.RecordListCallback;
import mobi.quarador.music.standard.util.item.ItemInfo;
import mobi.quarador.music.standard.util.AccountSyncTask;

/**
 * Holds the activity weakly, so a queued message does not keep a destroyed fan board alive.
 */
final class FanBoardHandler extends Handler {
    private WeakReference<FanBoardActivity> activityRef;

    public FanBoardHandler(FanBoardActivity activity) {
        this.activityRef = new WeakReference(activity);
    }

    public final void handleMessage(Message msg) {
        final FanBoardActivity activity = (FanBoardActivity) this.activityRef.get();
        // Messages that arrive after the activity is collected are dropped.
        if (activity != null) {
            switch (msg.what) {
                case 101:
                    String userAccount = activity.preferences.getString("userAccount", "");
                    // The sync runs on a Timer thread. Its callback fills the list on the UI thread
                    // and then sends 102, which hides the progress bar and refreshes the adapter.
                    new Timer().schedule(new AccountSyncTask(userAccount, activity.getPackageName(), new RecordListCallback() {
                        public final void onRecords(final ArrayList<ItemInfo> results) {
                            // Replace rather than append, so repeated syncs never duplicate
                            // records. The list's rows change on the UI thread only.
                            activity.runOnUiThread(new Runnable() {
                                public final void run() {
                                    activity.adapter.items.clear();
                                    activity.adapter.items.addAll(results);
                                    activity.activity3.sendCommand(102);
                                }
                            });
                        }
                    }), 0);
                    return;
                case 102:
                    activity.findViewById(R.id.progressBar).setVisibility(View.GONE);
                    activity.adapter.notifyDataSetChanged();
                    return;
                default:
                    return;
            }
        }
    }
}
