/*
 * Click handler for the accept button of an optional update dialog: it ignores the dialog and the
 * button index and passes the stored activity to the static ReminderHelper.openPlayStore.
 */
package mobi.quarador.music.standard.util.reminder;

import android.app.Activity;
import android.content.DialogInterface;

/** Optional update accepted: opens the store page and closes the screen. */
final class OptionalDialogOkListener implements DialogInterface.OnClickListener {
    final ReminderHelper helper;
    final Activity activity;

    OptionalDialogOkListener(ReminderHelper helper, Activity activity) {
        this.helper = helper;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ReminderHelper.openPlayStore(activity);
    }
}
