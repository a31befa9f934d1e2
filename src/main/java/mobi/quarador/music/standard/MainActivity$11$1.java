package mobi.quarador.music.standard;

import android.content.DialogInterface;

/**
 * Cancel button of the wait dialog. Clearing the field lets the next enable request build a new
 * dialog.
 */
final class MainActivity$11$1 implements DialogInterface.OnClickListener {
    final MainActivity$11 receiver;

    MainActivity$11$1(MainActivity$11 receiver) {
        this.receiver = receiver;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        MainActivity.dismissWaitDialog(receiver.activity);
        receiver.activity.waitDialog = null;
    }
}
