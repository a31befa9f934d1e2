/*
 * Click handler for the put-off button of an optional update dialog: it ignores the dialog and the
 * button index and passes the stored activity to the static ReminderHelper.launchMain.
 */
package mobi.quarador.music.standard.util.reminder;

import android.app.Activity;
import android.content.DialogInterface;

/** Optional update put off: goes on to the main screen. */
final class OptionalDialogLaterListener implements DialogInterface.OnClickListener {
    final ReminderHelper helper;
    final Activity activity;

    OptionalDialogLaterListener(ReminderHelper helper, Activity activity) {
        this.helper = helper;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ReminderHelper.launchMain(activity);
    }
}
