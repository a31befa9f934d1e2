/*
 * On a swipe, forces NotzzListFragment to reload: needsReload bypasses cachedList, canLoadMore
 * reopens history loading, and refreshRequested is raised.
 */
package mobi.quarador.music.standard.mainView;

import android.support.v4.widget.SwipeRefreshLayout;

final class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final NotzzListFragment fragment;

    RefreshListener(NotzzListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRefresh() {
        NotzzFragment.needsReload = true;
        NotzzFragment.refreshRequested = true;
        NotzzFragment.canLoadMore = true;
        this.fragment.refreshList();
    }
}
