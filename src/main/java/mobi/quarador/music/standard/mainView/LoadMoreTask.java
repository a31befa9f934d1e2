/*
 * Fetches the next page of notzz items from a last id with ComparisonOperator.LT and appends it to
 * the active view: the grid adapter, the list adapter with interleaved adList entries, or just
 * notzzList when no list adapter exists. It then sets canLoadMore from the page and clears
 * historyLoading.
 */
package mobi.quarador.music.standard.mainView;

import android.os.AsyncTask;

import com.amazonaws.services.dynamodbv2.model.ComparisonOperator;

import java.util.List;

import mobi.quarador.music.aws.DynamoManager;
import mobi.quarador.music.standard.domain.NotzzBean;
import mobi.quarador.music.standard.mainView.adapter.NotzzListAdapter;

final class LoadMoreTask extends AsyncTask<String, String, List<NotzzBean>> {
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected List<NotzzBean> doInBackground(String... params) {
        // params[0] and params[1] are the two strings from loadNotzzHistory, parsed back to an int
        // and a long.
        return DynamoManager.instance.queryNotzzList(
                Integer.parseInt(params[0]), Long.parseLong(params[1]), ComparisonOperator.LT);
    }

    @Override
    protected void onPostExecute(List<NotzzBean> result) {

        if (result != null && result.size() > 0) {
        	// Spans are assigned before any list grows, since assignColumnSpans numbers items from
        	// the current notzzList size.
        	NotzzFragment.assignColumnSpans(result);
            if (NotzzFragment.viewMode == 2) {
                NotzzFragment.gridAdapter.addAll(result);
            } else if (NotzzFragment.galleryAdapter != null) {
                NotzzListAdapter adapter = NotzzFragment.galleryAdapter;
                int size = adapter.notzzList.size();
                int total = result.size() + size;
                int blocks = total / adapter.groupSize;
                // one inserted item per full block, plus one for a partial block past the insert position
                int insertCount = (total % adapter.groupSize >= adapter.adOffset + 1 ? 1 : 0) + blocks;
                if (adapter.showFirstAd && NotzzFragment.headerEnabled) {
                    insertCount++;
                }
                int newCount = total + insertCount;
                int available = NotzzListAdapter.adList.size();
                // adList is topped up with new beans so that at least insertCount entries exist
                // before the slots are filled.
                if (available < insertCount) {
                    for (int n = insertCount - available; n > 0; n--) {
                        NotzzListAdapter.adList.add(NotzzListAdapter.newAdBean());
                    }
                }
                int itemCount = adapter.getItemCount();
                adapter.notzzList.addAll(result);
                adapter.items.addAll(result);
                // Content was appended to items first. Each slot found between the old item count
                // and newCount gets an adList entry inserted there, pushing later content down;
                // index skips one entry when the header-first slot applies.
                for (int position = itemCount; position < newCount; position++) {
                    boolean isInsertSlot;
                    if (adapter.showFirstAd && NotzzFragment.headerEnabled) {
                        isInsertSlot = position == 0 || position % adapter.adPeriod == adapter.adOffset + 1;
                    } else {
                        isInsertSlot = position % adapter.adPeriod == adapter.adOffset;
                    }
                    if (isInsertSlot) {
                        int index = position / adapter.adPeriod
                                + (adapter.showFirstAd && NotzzFragment.headerEnabled ? 1 : 0);
                        // A slot whose index runs past adList is left without an entry.
                        if (index < NotzzListAdapter.adList.size()) {
                            adapter.items.add(position, NotzzListAdapter.adList.get(index));
                        }
                    }
                }
                adapter.notifyItemRangeInserted(itemCount, newCount - itemCount);
            } else {
                NotzzFragment.notzzList.addAll(result);
            }
            NotzzFragment.canLoadMore = true;
        } else {
            // An empty or null page stops further history loads until a preload, a refresh or a
            // later page sets canLoadMore again.
            NotzzFragment.canLoadMore = false;
        }
        NotzzFragment.historyLoading = false;
    }
}
