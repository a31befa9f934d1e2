package mobi.quarador.music.standard.mainView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import quarador.android.a083seankingston.R;

import mobi.quarador.music.standard.FeedTestSupport;
import mobi.quarador.music.standard.domain.NotzzBean;
import mobi.quarador.music.standard.util.listener.EndlessScrollListener;

/** The feed tab reading the posts from the DynamoDB stand-in (stubs/start.sh). */
@RunWith(RobolectricTestRunner.class)
public class NotzzFeedTest {

    /**
     * Looks for the list fragment one level down in child fragment managers first, then at top
     * level, and fails if neither holds it.
     */
    static NotzzListFragment2 showFeed() throws Exception {
        FragmentActivity host = FeedTestSupport.showFeed();
        for (Fragment fragment : host.getSupportFragmentManager().getFragments())
            for (Fragment inner : fragment.getChildFragmentManager().getFragments())
                if (inner instanceof NotzzListFragment2) return (NotzzListFragment2) inner;
        for (Fragment fragment : host.getSupportFragmentManager().getFragments())
            if (fragment instanceof NotzzListFragment2) return (NotzzListFragment2) fragment;
        throw new AssertionError("no list fragment");
    }

    @Test
    public void theFeedListsThePostsNewestFirst() throws Exception {
        FeedTestSupport.newFan("Uma", 0);
        showFeed();
        List<Long> ids = new ArrayList<>();
        // The adapter mixes post beans with other rows; only posts are counted.
        for (Object item : NotzzFragment.galleryAdapter.items)
            if (item instanceof NotzzBean) ids.add(((NotzzBean) item).notzzId);
        List<Long> seeded = new ArrayList<>(ids);
        // Keeps only the seeded ids 1001 to 1003, in the order listed, so other posts don't affect
        // this check.
        seeded.retainAll(List.of(1001L, 1002L, 1003L));
        assertEquals(List.of(1003L, 1002L, 1001L), seeded);
        // Ids must never increase down the list; equal neighbours would pass.
        for (int i = 1; i < ids.size(); i++) assertFalse(ids.get(i) > ids.get(i - 1));
    }

    @Test
    public void scrollingToTheEndWithNoOlderPostsStopsPaging() throws Exception {
        FeedTestSupport.newFan("Oli", 0);
        NotzzListFragment2 list = showFeed();
        ((EndlessScrollListener) list.scrollListener).onLoadMore();
        // historyLoading turning false marks the end of the page request.
        FeedTestSupport.await(() -> !NotzzFragment.historyLoading);
        assertFalse(NotzzFragment.canLoadMore);
    }

    @Test
    public void thePlayPanelsButtonListsTheOtherAppsPosts() throws Exception {
        FragmentActivity host = FeedTestSupport.showFeed();
        host.findViewById(R.id.btnQuarador).performClick();
        // Waits until the cached list is filled, not only created.
        FeedTestSupport.await(() -> NotzzFragment.cachedList != null && !NotzzFragment.cachedList.isEmpty());
        assertEquals("Friends of the Show", NotzzFragment.cachedList.get(0).albumName);
    }
}
