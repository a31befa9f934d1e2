package mobi.quarador.music.standard.util.reminder;

import android.app.Activity;
import android.content.DialogInterface;

/** Mandatory update: the button opens the store page and closes the screen. */
final class MandatoryDialogListener implements DialogInterface.OnClickListener {
    final ReminderHelper helper;
    final Activity activity;

    MandatoryDialogListener(ReminderHelper helper, Activity activity) {
        this.helper = helper;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ReminderHelper.openPlayStore(activity);
    }
}
