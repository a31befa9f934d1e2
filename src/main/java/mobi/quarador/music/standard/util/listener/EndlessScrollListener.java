/*
 * Detects when a RecyclerView has been scrolled to its last item and then calls onLoadMore, which
 * subclasses override. onScrolled stores the last visible adapter position on every scroll.
 * onScrollStateChanged compares that position with the item count once scrolling becomes idle.
 * Because both callbacks share lastVisiblePosition, loading depends on onScrolled having run
 * first. The layout manager's kind is detected on the first scroll and cached in layoutType.
 */
package mobi.quarador.music.standard.util.listener;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

public class EndlessScrollListener extends RecyclerView.OnScrollListener {
    private String TAG = getClass().getSimpleName();

    protected LayoutType layoutType;
    private int scrollState = 0;
    private int[] lastStaggeredPositions;
    private int lastVisiblePosition;

    /**
     * Returns the largest entry; for example, {7, 9, 8} gives 9. The array must not be empty.
     */
    private static int findMaxPosition(int[] positions) {
        int max = positions[0];
        for (int position : positions) {
            max = position > max ? position : max;
        }
        return max;
    }

    // Called when the end of the list is reached; subclasses load more items here.
    public void onLoadMore() {   }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {//when scrolling
        super.onScrolled(recyclerView, dx, dy);

        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

        // GridLayoutManager is a subclass of LinearLayoutManager, so it has to be tested first to
        // be labelled GRID.
        if (layoutType == null) {
            if (layoutManager instanceof GridLayoutManager) {
                layoutType = LayoutType.GRID;
            } else if (layoutManager instanceof LinearLayoutManager) {
                layoutType = LayoutType.LINEAR;
            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                layoutType = LayoutType.STAGGERED_GRID;
            } else {
                // Thrown on the first scroll when any other kind of layout manager is attached.
                throw new RuntimeException("Unsupported LayoutManager used. Valid ones are LinearLayoutManager, GridLayoutManager and StaggeredGridLayoutManager");
            }
        }

        switch (layoutType) {
            case LINEAR:
                lastVisiblePosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                break;
            case GRID:
                lastVisiblePosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
                break;
            case STAGGERED_GRID:
                StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;

                // The array is allocated once, sized from the span count, and reused
                // on every scroll.
                if (lastStaggeredPositions == null) {
                    lastStaggeredPositions = new int[staggeredGridLayoutManager.getSpanCount()];
                }

                staggeredGridLayoutManager.findLastVisibleItemPositions(lastStaggeredPositions); // you get last item position of a row in every column.
                // The highest of the per-span positions is treated as the last visible item.
                lastVisiblePosition = findMaxPosition(lastStaggeredPositions);
                break;
            default:
                break;
        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {//when the scroll state changes
        super.onScrollStateChanged(recyclerView, newState);
        // A state of 0 is RecyclerView.SCROLL_STATE_IDLE, meaning scrolling has stopped.
        scrollState = newState;

        // call onLoadMore automatically if getChildCount > 0 when scrolling status return zero
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        int itemsCountInChild = layoutManager.getChildCount();
        int totalItemsCount = layoutManager.getItemCount();
        // With no child views attached, nothing is loaded.
        if (itemsCountInChild > 0) {
            // Example: with 20 items, a last visible position of 19 is at least 19, so onLoadMore
            // runs. It runs again on each later idle while the list stays at the end.
            if ((scrollState == 0 ) && (lastVisiblePosition >= totalItemsCount - 1)) {
                onLoadMore();
            }
        }
    }
}
