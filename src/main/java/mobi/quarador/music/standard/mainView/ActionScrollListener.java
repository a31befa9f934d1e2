/*
 * Pages further action entries into ActionFragment when the list is scrolled to its end, and
 * records an analytics event when a scroll settles. It reads and writes the fragment's fields
 * directly. Paging is skipped while a first-page load runs, while the footer is already Loading,
 * or once isFinalDownload is set. Each page asks for entries with an id below the last shown one.
 * Per-entry star lookups then go through the shared starCache. The footer shows Loading during a
 * fetch, TheEnd on the last page, and goes back to Normal after the last lookup of a non-final
 * page.
 */
package mobi.quarador.music.standard.mainView;

import android.os.AsyncTask;

import com.amazonaws.services.dynamodbv2.model.ComparisonOperator;

import android.support.v7.widget.RecyclerView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mobi.quarador.music.aws.DynamoManager;
import mobi.quarador.music.standard.domain.NotzzActionBean;
import mobi.quarador.music.standard.domain.SuperStarBean;
import mobi.quarador.music.standard.mainView.pager.FooterState;
import mobi.quarador.music.standard.util.FooterStateHelper;
import mobi.quarador.music.standard.util.listener.EndlessScrollListener;
import mobi.quarador.music.standard.util.analytics.AnalyticsEvents;

final class ActionScrollListener extends EndlessScrollListener {
    /**
     * Owner of the actions list, adapter, cache and paging flags that this listener shares.
     */
    final ActionFragment actionFragment;

    ActionScrollListener(ActionFragment actionFragment) {
        this.actionFragment = actionFragment;
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        FooterState footerState = FooterStateHelper.getFooterState(actionFragment.recyclerView);
        new StringBuilder("onBottom() ==> state:").append(footerState).append(", isFinalDownload:").append(actionFragment.isFinalDownload).append(", isInitRunning:").append(actionFragment.initRunning);

        // A running first-page load clears and refills actions, so paging during it would mix two
        // result sets.
        if(!actionFragment.initRunning) {
            if(footerState != FooterState.Loading) {
                if(!actionFragment.isFinalDownload) {
                    // Setting Loading before the fetch makes a repeated onLoadMore fail the
                    // Loading check until this page ends.
                    FooterStateHelper.showFooterState(actionFragment.activity, actionFragment.recyclerView, FooterState.Loading);
                    new AsyncTask<String, Void, List<NotzzActionBean>>() {

                        @Override
                        protected List<NotzzActionBean> doInBackground(String[] params) {
                            int size = actionFragment.actions.size();
                            // The cursor is the id of the last entry shown; an empty list yields
                            // null, which is handled as the end of data.
                            return size == 0?null:DynamoManager.instance.queryNotzzActionLog(((NotzzActionBean)actionFragment.actions.get(size - 1)).getId(), ComparisonOperator.LT);
                        }

                        @Override
                        protected void onPostExecute(List<NotzzActionBean> actionBeans) {
                            super.onPostExecute(actionBeans);
                            // A null result marks the list final and shows TheEnd.
                            if(actionBeans == null){
                                actionFragment.isFinalDownload = true;
                                FooterStateHelper.showFooterState(actionFragment.activity, actionFragment.recyclerView, FooterState.TheEnd);
                            }else {
                                int size = actionBeans.size();
                                // Fewer than 12 entries means no further page; an empty non-null
                                // page also lands here, runs no lookups and shows TheEnd.
                                if(size < 12){
                                    actionFragment.isFinalDownload = true;
                                }

                                // A one-element array lets the anonymous tasks share a countdown;
                                // with 5 entries the fifth completion brings it to 0.
                                final int[] pending = {size};
                                for (int i = 0; i < size; i++) {
                                    final NotzzActionBean bean = actionBeans.get(i);
                                    new AsyncTask<Long, Void, SuperStarBean>() {
                                        @Override
                                        protected SuperStarBean doInBackground(Long[] params) {
                                            long userId = bean.getSourceUserId();
                                            long notzzId = bean.getNotzzId();
                                            SuperStarBean starBean = null;
                                            // Same two-level cache as the fragment's first page,
                                            // including cached null results that are not looked up
                                            // again.
                                            Map<Long, SuperStarBean> noztzMap = actionFragment.starCache.get(userId);
                                            if (noztzMap == null) {
                                                starBean = DynamoManager.instance.queryUserInfoAndStarCount2(userId, notzzId);
                                                noztzMap = new HashMap<Long, SuperStarBean>();
                                                noztzMap.put(notzzId, starBean);
                                                actionFragment.starCache.put(userId, noztzMap);
                                            }else {
                                                if (noztzMap.containsKey(notzzId)) {
                                                    starBean = noztzMap.get(notzzId);
                                                }else {
                                                    starBean = DynamoManager.instance.queryUserInfoAndStarCount2(userId, notzzId);
                                                    noztzMap.put(notzzId, starBean);
                                                }
                                            }
                                            return starBean;
                                        }

                                        @Override
                                        protected void onPostExecute(SuperStarBean starBean) {
                                            super.onPostExecute(starBean);
                                            // Entries without star info are skipped but still
                                            // count toward pending.
                                            if(starBean != null) {
                                                bean.setSourceUser(starBean);
                                                actionFragment.actions.add(bean);
                                                if (actionFragment.adapter != null) {
                                                    actionFragment.adapter.notifyItemInserted(actionFragment.actions.size() - 1);
                                                }
                                            }
                                            // Pre-decrement: only the completion that reaches 0
                                            // resets the footer, and only on a page that is not
                                            // final.
                                            if (--pending[0] == 0 && !actionFragment.isFinalDownload) {
                                                FooterStateHelper.setFooterState(actionFragment.recyclerView, FooterState.Normal);
                                            }
                                        }
                                    }.execute(new Long[0]);
                                }

                                // The last page shows TheEnd at once; otherwise the footer goes back
                                // to Normal only after the last lookup has finished.
                                if (actionFragment.isFinalDownload) {
                                    FooterStateHelper.showFooterState(actionFragment.activity, actionFragment.recyclerView, FooterState.TheEnd);
                                }
                            }
                        }
                    }.execute(new String[0]);
                } else {
                    // Already on the last page, so the footer shows TheEnd without a query.
                    FooterStateHelper.showFooterState(actionFragment.activity, actionFragment.recyclerView, FooterState.TheEnd);
                }
            }
        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // Only SCROLL_STATE_SETTLING is recorded; idle and dragging states pass to super alone.
        switch (newState){
            case RecyclerView.SCROLL_STATE_SETTLING:
                AnalyticsEvents.peekInstance().calcData("Activity_Swipe");
                break;
        }
    }
}
