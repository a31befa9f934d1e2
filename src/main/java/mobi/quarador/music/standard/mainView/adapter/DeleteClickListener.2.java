package mobi.quarador.music.standard.mainView.adapter;

import android.view.View;

import quarador.android.a083seankingston.R;

import mobi.quarador.music.standard.domain.NotzzBean;
import mobi.quarador.music.standard.util.extendobject.ToastUtils;

final class DeleteClickListener implements View.OnClickListener {
    final NotzzListAdapter adapter;
    final NotzzBean bean;

    DeleteClickListener(NotzzListAdapter adapter, NotzzBean bean) {
        this.adapter = adapter;
        this.bean = bean;
    }

    @Override
    public final void onClick(View view) {
        // Posts without a positive notzzId cannot be deleted, and the user is told to refresh.
        // Otherwise a confirm dialog with the default button text runs DeleteConfirmCallback.
        if (bean.notzzId <= 0) {
            ToastUtils.makeCustomToast(adapter.context,
                    "Please check network and refresh.",
                    1)
                    .show();
        } else {
            adapter.showConfirmDialog(
                    adapter.context.getResources().getText(R.string.notzz_dialog_delete).toString(),
                    null, new DeleteConfirmCallback(this));
        }
    }
}
