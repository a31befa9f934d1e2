/*
 * Shows the cross-app list in a vertical RecyclerView with swipe-to-refresh. It publishes its
 * SwipeRefreshLayout through NotzzFragment.refreshLayout with a RefreshListener. refreshList
 * either reuses NotzzFragment.cachedList or starts NotzzLoadTask, whose ListLoadCallback caches
 * and shows the result; the loading flag keeps a second load from starting.
 */
package mobi.quarador.music.standard.mainView;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.ImageLoader;

import quarador.android.a083seankingston.R;

import mobi.quarador.music.standard.mainView.adapter.NotzzCrossAdapter;

public final class NotzzListFragment extends Fragment {
    Context context;
    public RecyclerView recyclerView;
    boolean loading;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        context = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.notzz_list_fragment, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.list_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        NotzzFragment.refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.notzz_list_swipelayout);
        NotzzFragment.refreshLayout.setColorSchemeResources(R.color.main_color);
        NotzzFragment.refreshLayout.setOnRefreshListener(new RefreshListener(this));
        // Runs at each view creation, so a cached list appears without loading.
        refreshList();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on resume when needsReload is set.
        if (NotzzFragment.needsReload) {
            refreshList();
        }
    }

    @Override
    public void onDestroy() {
        loading = false;
        super.onDestroy();
        // Clears the shared image memory cache as the cross list goes away.
        ImageLoader.getInstance().clearMemoryCache();
    }

    final void refreshList() {
        // Three cases: a load in progress is left alone; a non-empty cache is shown unless a
        // reload is forced; otherwise needsReload is cleared and one NotzzLoadTask starts.
        if (loading) {
            return;
        } else if (!NotzzFragment.needsReload && NotzzFragment.cachedList != null
                && NotzzFragment.cachedList.size() != 0) {
            recyclerView.setAdapter(new NotzzCrossAdapter(context, NotzzFragment.cachedList));
        } else {
            NotzzFragment.needsReload = false;
            if (!loading) {
                loading = true;
                new NotzzLoadTask(this, new ListLoadCallback(this)).execute();
            }
        }
    }
}
