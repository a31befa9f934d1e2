package mobi.quarador.music.standard;

import android.content.DialogInterface;

/**
 * Back-press cancel of the wait dialog. Nulling the field lets a later enable request show a fresh
 * dialog.
 */
final class MainActivity$11$2 implements DialogInterface.OnCancelListener {
    final MainActivity$11 receiver;

    MainActivity$11$2(MainActivity$11 receiver) {
        this.receiver = receiver;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        MainActivity.dismissWaitDialog(receiver.activity);
        receiver.activity.waitDialog = null;
    }
}
