/*
 * Loads the first page of notzz items and rebuilds the adapter for the current view mode.
 * onPreExecute shows the progress bar unless a swipe refresh already shows its spinner.
 * onPostExecute stops both indicators, replaces notzzList through setNotzzList and attaches a grid
 * or list adapter. It ends by setting canLoadMore and clearing preloading, which preloadNotzz set.
 */
package mobi.quarador.music.standard.mainView;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;

import com.amazonaws.services.dynamodbv2.model.ComparisonOperator;
import com.felipecsl.asymmetricgridview.library.widget.AsymmetricGridViewAdapter;

import java.util.List;

import mobi.quarador.music.aws.DynamoManager;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.domain.NotzzBean;
import mobi.quarador.music.standard.mainView.adapter.NotzzGalleryAdapter;
import mobi.quarador.music.standard.mainView.adapter.NotzzListAdapter;

final class PreloadNotzzTask extends AsyncTask<Object, Object, List<NotzzBean>> {
    private final Context context;
    /**
     * First argument of queryNotzzList, where LoadMoreTask passes 14.
     */
    final int limit = 9;

    PreloadNotzzTask(Context context) {
        this.context = context;
    }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            SysApplication.getInstance().logInitTime("NotzzFragment", "preloadNotzzByDDB.onPreExecute()");
            if (NotzzFragment.progressBar != null) {
                // A running swipe refresh already shows a spinner, so the bar stays hidden.
                if (NotzzFragment.refreshLayout == null || !NotzzFragment.refreshLayout.isRefreshing()) {
                    NotzzFragment.progressBar.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        protected List<NotzzBean> doInBackground(Object... params) {
            // query notzz from remote
            SysApplication.getInstance().logInitTime("NotzzFragment", "preloadNotzzByDDB.doInBackground()");
            // Passes -1L where LoadMoreTask passes a last id.
            return DynamoManager.instance.queryNotzzList(limit, -1L, ComparisonOperator.LT);
        }

        @Override
        protected void onPostExecute(List<NotzzBean> result) {
            super.onPostExecute(result);

            SysApplication.getInstance().logInitTime("NotzzFragment", "preloadNotzzByDDB.onPostExecute()");

            if (NotzzFragment.refreshLayout != null) {
                NotzzFragment.refreshLayout.setRefreshing(false);
            }
            if (NotzzFragment.progressBar != null && NotzzFragment.progressBar.getVisibility() == View.VISIBLE) {
                NotzzFragment.progressBar.setVisibility(View.GONE);
            }
            // A null result keeps the old notzzList and adapters; the flags below are still reset.
            if (result != null) {
                NotzzFragment.setNotzzList(result);
                if (NotzzFragment.viewMode == 2) {
                    // Grid mode needs gridView to be set; the gallery adapter is wrapped in an
                    // AsymmetricGridViewAdapter for it.
                    NotzzFragment.gridAdapter = new NotzzGalleryAdapter(context, NotzzFragment.gridView, NotzzFragment.notzzList);
                    NotzzFragment.gridView.setAdapter(new AsymmetricGridViewAdapter<NotzzBean>(context, NotzzFragment.gridView, NotzzFragment.gridAdapter));
                } else {
                    // Otherwise a fresh NotzzListAdapter is built over notzzList and set on the
                    // static recyclerView, which must already exist.
                    NotzzFragment.galleryAdapter = new NotzzListAdapter(context, NotzzFragment.notzzList);
                    NotzzFragment.recyclerView.setAdapter(NotzzFragment.galleryAdapter);
                }
            }
            NotzzFragment.canLoadMore = true;
            // Cleared last so that loadNotzzHistory and preloadNotzz can start again.
            NotzzFragment.preloading = false;
        }
}
