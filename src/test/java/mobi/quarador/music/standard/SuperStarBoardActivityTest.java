package mobi.quarador.music.standard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import mobi.quarador.music.aws.DynamoManager;
import mobi.quarador.music.standard.domain.SuperStarBean;

/** The top fans of a post and the search for a fan by name (stubs/start.sh). */
@RunWith(RobolectricTestRunner.class)
public class SuperStarBoardActivityTest {

    @Test
    public void theBoardListsThePostsFansMostStarsFirst() throws Exception {
        FeedTestSupport.newFan("Kai", 0);
        android.support.v4.app.FragmentActivity feed = FeedTestSupport.showFeed();
        View card = FeedTestSupport.feedCard(1003).itemView.findViewById(quarador.android.a083seankingston.R.id.super_star_board);
        SuperStarBoardActivity board = FeedTestSupport.tapAndOpen(feed, card, SuperStarBoardActivity.class);
        FeedTestSupport.await(() -> !board.loading);
        List<SuperStarBean> stars = board.stars;
        assertEquals(DynamoManager.instance.querySuperStarList2(1003, -1, null, false).size(), stars.size());
        assertEquals("Maya", stars.get(0).userName);
        // Each row's star count is at most the row above it, so ties pass but any rise fails.
        for (int i = 1; i < stars.size(); i++) assertTrue(stars.get(i).starCount <= stars.get(i - 1).starCount);
    }

    @Test
    public void searchFindsAFanByNameAndReportsNoneForAnUnknownName() throws Exception {
        FeedTestSupport.newFan("Jo", 0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SuperStarSearchActivity.class)
                .putExtra("notzzId", 1003L).putExtra("filterName", "Maya");
        SuperStarSearchActivity search = Robolectric.buildActivity(SuperStarSearchActivity.class, intent).setup().get();
        // The progress bar going GONE marks that the search answer has arrived.
        FeedTestSupport.await(() -> search.progressBar.getVisibility() == View.GONE);
        assertEquals(1, search.results.size());
        assertEquals("Maya", search.results.get(0).userName);
        search.searchInput.setText("Nobody");
        // IME_ACTION_SEARCH runs the search the way the keyboard's search key would, with the text
        // set just above as the query.
        search.searchInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        FeedTestSupport.await(() -> search.progressBar.getVisibility() == View.GONE);
        assertTrue(search.results.isEmpty());
        // An empty result must still leave the list visible.
        assertFalse(search.recyclerView.getVisibility() != View.VISIBLE);
    }
}
