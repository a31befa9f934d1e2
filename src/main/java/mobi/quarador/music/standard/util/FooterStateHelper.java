/*
 * Static helpers that read and change the load-more footer of a RecyclerView whose adapter is a
 * HeaderFooterAdapter. Any other adapter, or none, makes each method do nothing. showFooterState
 * attaches a FooterView once the wrapped list is long enough, reusing the footer already there,
 * and scrolls to it. getFooterState and setFooterState only touch a footer that is already
 * attached. Every method casts the adapter's footer to FooterView, so footers added elsewhere must
 * be of that type.
 */
package mobi.quarador.music.standard.util;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import mobi.quarador.music.standard.mainView.adapter.HeaderFooterAdapter;
import mobi.quarador.music.standard.mainView.pager.FooterState;
import mobi.quarador.music.standard.mainView.pager.FooterView;

public final class FooterStateHelper {

    /**
     * Does nothing while the wrapped adapter has fewer than 12 items, so an 11-item list shows no
     * footer. The final scroll to the last adapter position brings the footer into view.
     */
    public static void showFooterState(Activity activity, RecyclerView rv, FooterState footerState) {
        if (activity == null || activity.isFinishing()) {
            return;
        }

        RecyclerView.Adapter adapter = rv.getAdapter();
        if (adapter != null && adapter instanceof HeaderFooterAdapter) {
            HeaderFooterAdapter wrapAdapter = (HeaderFooterAdapter) adapter;
            if (wrapAdapter.wrappedAdapter.getItemCount() >= 12) {
                if (wrapAdapter.footerViews.size() > 0) {
                    FooterView footerView = (FooterView) wrapAdapter.getFooterView();

                    footerView.setState(footerState);
                    if (footerState == FooterState.NetWorkError) {
                        footerView.setOnClickListener(null);
                    }
                    rv.scrollToPosition(wrapAdapter.getItemCount() - 1);
                } else {
                    FooterView footerView = new FooterView(activity);

                    footerView.setState(footerState);
                    if (footerState == FooterState.NetWorkError) {
                        footerView.setOnClickListener(null);
                    }
                    wrapAdapter.footerViews.add(footerView);
                    // A full data-set change is posted because a new footer row was appended after
                    // the wrapped items.
                    wrapAdapter.notifyDataSetChanged();
                    rv.scrollToPosition(wrapAdapter.getItemCount() - 1);
                }
            }
        }
    }

    /**
     * Falls back to Normal when no footer is attached or the adapter is not a HeaderFooterAdapter.
     */
    public static FooterState getFooterState(RecyclerView rv) {
        FooterState footerState = FooterState.Normal;

        RecyclerView.Adapter adapter = rv.getAdapter();
        if (adapter != null && adapter instanceof HeaderFooterAdapter) {
            HeaderFooterAdapter wrapAdapter = (HeaderFooterAdapter) adapter;
            if (wrapAdapter.footerViews.size() > 0) {
                FooterView footerView = (FooterView) wrapAdapter.getFooterView();
                footerState = footerView.getState();
            }
        }
        return footerState;
    }

    /**
     * Unlike showFooterState, this neither creates a footer nor scrolls.
     */
    public static void setFooterState(RecyclerView rv, FooterState footerState) {
        RecyclerView.Adapter adapter = rv.getAdapter();
        if (adapter != null && adapter instanceof HeaderFooterAdapter) {
            HeaderFooterAdapter wrapAdapter = (HeaderFooterAdapter) adapter;
            if (wrapAdapter.footerViews.size() > 0) {
                FooterView footerView = (FooterView) wrapAdapter.getFooterView();
                footerView.setState(footerState);
            }
        }
    }

}
