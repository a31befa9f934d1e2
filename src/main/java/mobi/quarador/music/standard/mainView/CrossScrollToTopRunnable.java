/*
 * Scrolls the cross view's list back to its first row; switchToCrossView posts it to that list's
 * own message queue.
 */
package mobi.quarador.music.standard.mainView;

import android.support.v7.widget.RecyclerView;

final class CrossScrollToTopRunnable implements Runnable {
    final NotzzFragment fragment;

    CrossScrollToTopRunnable(NotzzFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        RecyclerView recyclerView = fragment.crossFragment.recyclerView;
        recyclerView.scrollToPosition(0);
    }
}
