/*
 * Receives the cross-app list loaded for NotzzListFragment. A result is cached in
 * NotzzFragment.cachedList and shown through a new NotzzCrossAdapter; a failure shows a long
 * toast.
 */
package mobi.quarador.music.standard.mainView;

import android.widget.Toast;

import java.util.List;

import mobi.quarador.music.standard.domain.CrossAppNotzzBean;
import mobi.quarador.music.standard.mainView.adapter.NotzzCrossAdapter;
import mobi.quarador.music.standard.util.extendobject.ToastUtils;

final class ListLoadCallback implements NotzzLoadCallback {
    final NotzzListFragment fragment;

    ListLoadCallback(NotzzListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(List<CrossAppNotzzBean> result) {
        // Cached statically, so a later refreshList can show it again without loading unless
        // needsReload is set.
        NotzzFragment.cachedList = result;
        fragment.recyclerView.setAdapter(new NotzzCrossAdapter(this.fragment.context, NotzzFragment.cachedList));
    }

    @Override
    public void onFailure() {
        ToastUtils.makeCustomToast(this.fragment.context, "Internet ERROR", Toast.LENGTH_LONG).show();
    }
}
