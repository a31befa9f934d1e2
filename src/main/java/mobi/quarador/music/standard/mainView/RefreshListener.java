package mobi.quarador.music.standard.mainView;

import android.support.v4.widget.bb;

final class RefreshListener implements bb {
    final NotzzListFragment fragment;

    RefreshListener(NotzzListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void a() {
        // Pull gesture: forces a refetch and allows history paging again.
        NotzzFragment.needsReload = true;
        NotzzFragment.refreshRequested = true;
        NotzzFragment.canLoadMore = true;
        this.fragment.refreshList();
    }
}
