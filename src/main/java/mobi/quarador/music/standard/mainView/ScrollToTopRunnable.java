/*
 * Scrolls the static NotzzFragment.recyclerView to its first row when switchToNotzzList posts it
 * in list mode.
 */
package mobi.quarador.music.standard.mainView;

import android.support.v7.widget.RecyclerView;

final class ScrollToTopRunnable implements Runnable {
    final NotzzFragment fragment;

    ScrollToTopRunnable(NotzzFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        RecyclerView recyclerView = NotzzFragment.recyclerView;
        recyclerView.scrollToPosition(0);
    }
}
