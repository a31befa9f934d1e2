/*
 * After the delete confirmation, sends the server delete, removes the notzz from both lists and
 * rebuilds items so ads land on the same slots buildItems would pick. The list is changed right
 * away on the UI thread, without waiting for the server reply. Ad beans already in the static ad
 * list are reused by index, and only missing ones are created.
 */
package mobi.quarador.music.standard.mainView.adapter;

import java.util.List;

import mobi.quarador.music.standard.domain.NotzzBean;
import mobi.quarador.music.standard.mainView.NotzzFragment;
import mobi.quarador.music.standard.util.ads.bean.AdBean;

final class DeleteConfirmCallback implements SimpleCallback {
    final DeleteClickListener outer;

    DeleteConfirmCallback(DeleteClickListener outer) {
        this.outer = outer;
    }

    @Override
    public final void onDone() {
        new DeleteNotzzTask(outer.adapter, outer.bean.notzzId).execute();

        NotzzListAdapter adapter = outer.adapter;
        NotzzBean bean = outer.bean;
        int index = adapter.items.indexOf(bean);
        if (bean instanceof NotzzBean) {
            adapter.notzzList.remove(bean);
        }
        adapter.items.remove(bean);
        // The removal is announced at its old index before the full rebuild below replaces the
        // whole list.
        adapter.notifyItemRemoved(index);

        List<AdBean> ads = NotzzListAdapter.adList;

        adapter = outer.adapter;
        // 计算广告需要的个数
        int notzzCount = adapter.notzzList.size();
        int lastGroupItems = notzzCount % adapter.groupSize;
        // Same ad count rule as buildItems. Example: 12 notzz, group 5 and offset 1 give 2 full
        // groups, plus one because the 2 leftovers reach past the offset, so 3 ads.
        int adListSize = notzzCount / adapter.groupSize + (((lastGroupItems >= adapter.adOffset + 1) ? 1 : 0));
        if (adapter.showFirstAd && NotzzFragment.headerEnabled) {
            adListSize++;
        }
        int itemCount = notzzCount + adListSize;

        // The ad list only grows here; surplus beans stay in it unused.
        int delta = adListSize - ads.size();
        if (delta > 0) {
            for (int i = delta; i > 0; --i) {
                AdBean emptyAdBean = NotzzListAdapter.newAdBean();
                ads.add(emptyAdBean);
            }
        }
        adapter.items.clear();
        adapter.items.addAll(adapter.notzzList);

        AdBean adBean;
        // Slot i takes ad i / adPeriod, moved up by one after the leading ad when that ad is on.
        // Example: period 6 and offset 1 without a leading ad put ads 0, 1 and 2 at slots 1, 7 and
        // 13.
        for (int i = 0; i < itemCount; ++i) {
            boolean insertAd = false;
            if (adapter.showFirstAd && NotzzFragment.headerEnabled) {
                insertAd = (i == 0) || i % adapter.adPeriod == (adapter.adOffset + 1);
            } else {
                insertAd = i % adapter.adPeriod == adapter.adOffset;
            }
            if (insertAd) {
                if (adapter.showFirstAd && NotzzFragment.headerEnabled) {
                    if(i > 0) {
                        adBean = ads.get(i / adapter.adPeriod + 1);
                        adapter.items.add(i, adBean);
                    } else {
                        adBean = ads.get(i / adapter.adPeriod);
                        adapter.items.add(i, adBean);
                    }
                } else {
                    adBean = ads.get(i / adapter.adPeriod);
                    adapter.items.add(i, adBean);
                }
            }
        }

        adapter.notifyDataSetChanged();

        NotzzFragment.needsReload = true;
    }
}
