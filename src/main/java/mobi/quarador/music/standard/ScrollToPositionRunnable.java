/*
 * Scrolls the recycler view of either the super star board or the search screen, depending on
 * which constructor was used. The target position is clamped to the adapter's last index.
 */
package mobi.quarador.music.standard;

import android.support.v7.widget.RecyclerView;

public final class ScrollToPositionRunnable implements Runnable{
    final SuperStarBoardActivity activity;
    final SuperStarSearchActivity searchActivity;
    final int position;

    public ScrollToPositionRunnable(SuperStarBoardActivity activity, int searchPosition) {
        this.activity = activity;
        this.searchActivity = null;
        this.position = searchPosition;
    }

    public ScrollToPositionRunnable(SuperStarSearchActivity activity, int position) {
        this.activity = null;
        this.searchActivity = activity;
        this.position = position;
    }

    @Override
    public final void run() {
        // Exactly one of the two activity fields is non-null, as set by the constructor used.
        int maxIndex = (activity != null ? activity.adapter : searchActivity.adapter).getItemCount() - 1;
        RecyclerView recyclerView = activity != null ? activity.recyclerView : searchActivity.recyclerView;
        // Out-of-range positions go to the last row; with 10 items, a position of 15 or -1 scrolls
        // to 9. An empty adapter makes maxIndex -1, and that value is passed on.
        if (position < 0 || position > maxIndex) {
            recyclerView.scrollToPosition(maxIndex);
        } else {
            recyclerView.scrollToPosition(position);
        }
    }
}
