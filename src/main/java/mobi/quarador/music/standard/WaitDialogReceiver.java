/*
 * Shows a cancelable "Streaming" progress dialog when a "notify_enable_wait" broadcast has
 * "enabled" set to true, and dismisses it when that extra is false or missing. The activity's
 * waitDialog field holds the shared state: null means no dialog exists. The cancel button and a
 * back-press cancel both call MainActivity.dismissWaitDialog and then clear that field.
 */
package mobi.quarador.music.standard;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

final class WaitDialogReceiver extends BroadcastReceiver {
    final MainActivity activity;

    WaitDialogReceiver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Boolean enable = Boolean.valueOf(intent.getBooleanExtra("enabled", false));
        if ("notify_enable_wait".equals(action)) {
            if (enable.booleanValue()) {
                // Only one dialog is built, so a repeated enable while a dialog exists does
                // nothing.
                if (activity.waitDialog == null) {
                    activity.waitDialog = new ProgressDialog(activity);
                    activity.waitDialog.setMessage("Streaming... Please wait...");
                    activity.waitDialog.setCancelable(true);
                    activity.waitDialog.setCanceledOnTouchOutside(false);
                    // -2 is DialogInterface.BUTTON_NEGATIVE, so the platform's Cancel label sits
                    // on the negative button.
                    activity.waitDialog.setButton(-2, activity.getResources().getString(android.R.string.cancel), new CancelButtonListener(this));
                    activity.waitDialog.setOnCancelListener(new BackCancelListener(this));
                    activity.waitDialog.show();
                    return;
                }
                return;
            } else if (activity.waitDialog != null && activity.waitDialog.isShowing()) {
                activity.waitDialog.dismiss();
                activity.waitDialog = null;
            }
        }
    }

    static final class CancelButtonListener implements DialogInterface.OnClickListener {
        final WaitDialogReceiver receiver;

        CancelButtonListener(WaitDialogReceiver receiver) {
            this.receiver = receiver;
        }

        @Override
        public final void onClick(DialogInterface dialog, int which) {
            MainActivity.dismissWaitDialog(receiver.activity);
            // Clearing the field lets the next enable broadcast build a fresh dialog.
            receiver.activity.waitDialog = null;
        }
    }

    static final class BackCancelListener implements DialogInterface.OnCancelListener {
        final WaitDialogReceiver receiver;

        BackCancelListener(WaitDialogReceiver receiver) {
            this.receiver = receiver;
        }

        @Override
        public final void onCancel(DialogInterface dialog) {
            MainActivity.dismissWaitDialog(receiver.activity);
            receiver.activity.waitDialog = null;
        }
    }
}
