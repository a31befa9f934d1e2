package mobi.quarador.music.standard.util;

import android.view.View;

final class BoostManager$8
implements View.OnClickListener {
    final BoostManager manager;
    final ConfirmListener listener;

    BoostManager$8(BoostManager boostManager, ConfirmListener confirmListener) {
        this.manager = boostManager;
        this.listener = confirmListener;
    }

    /**
     * The dialog is dismissed before the listener runs, so it closes even if the listener throws.
     */
    @Override
    public final void onClick(View view) {
        this.manager.confirmDialog.dismiss();
        this.listener.onConfirm();
    }
}
