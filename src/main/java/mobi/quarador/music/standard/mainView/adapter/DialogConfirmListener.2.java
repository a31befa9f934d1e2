package mobi.quarador.music.standard.mainView.adapter;

import android.view.View;

final class DialogConfirmListener implements View.OnClickListener {
    final NotzzListAdapter outer;
    final SimpleCallback callback;

    DialogConfirmListener(NotzzListAdapter outer, SimpleCallback callback) {
        this.outer = outer;
        this.callback = callback;
    }

    /**
     * Dismisses first, because the callback may open another dialog that replaces outer.dialog.
     */
    @Override
    public final void onClick(View view) {
        outer.dialog.dismiss();
        callback.onDone();
    }
}
