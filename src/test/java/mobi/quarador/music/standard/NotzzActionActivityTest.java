package mobi.quarador.music.standard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.domain.NotzzActionBean;
import mobi.quarador.music.standard.util.ServerApi;
import quarador.android.a083seankingston.R;

/** The activity log of a fan, each entry opening the post it names (stubs/start.sh). */
@RunWith(RobolectricTestRunner.class)
public class NotzzActionActivityTest {

    /** The entry by its id, or for a negative id the one from that user, once its user is read. */
    static NotzzActionBean entry(NotzzActionActivity log, long id) {
        for (NotzzActionBean entry : log.notzzList)
            if ((id < 0 ? entry.getSourceUserId() == -id : entry.getId() == id) && entry.getSourceUser() != null) return entry;
        return null;
    }

    /** The log of the seeded fan Maya, laid out once the entry asked for is there. */
    static NotzzActionActivity mayasLog(long entryId) throws Exception {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("userAccount", "maya@example.com").putLong("userId", 2).commit();
        SysApplication.userId = 2;
        SysApplication.userAccount = "maya@example.com";
        SysApplication.isLogin = true;
        NotzzActionActivity log = Robolectric.buildActivity(NotzzActionActivity.class).setup().get();
        FeedTestSupport.await(() -> entry(log, entryId) != null);
        RecyclerView list = log.recyclerView;
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return log;
    }

    /** Taps a view of the entry's row (the row itself for 0) and returns the screen it starts. */
    static Intent tap(NotzzActionActivity log, NotzzActionBean entry, int viewId) throws Exception {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
        View row = log.recyclerView.findViewHolderForAdapterPosition(log.notzzList.indexOf(entry)).itemView;
        (viewId == 0 ? row : row.findViewById(viewId)).performClick();
        Intent[] opened = new Intent[1];
        FeedTestSupport.await(() -> (opened[0] = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity()) != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void aReplyInTheLogOpensThatPostsComment() throws Exception {
        // the seeded fan Maya, whose comment on post 1003 got Leo's reply 9001
        NotzzActionActivity log = mayasLog(9001);
        Intent opened = tap(log, entry(log, 9001), 0);
        assertEquals(CommentReplyActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(1003L, opened.getBundleExtra("comment").getLong("notzzId"));
        assertEquals(5001L, opened.getBundleExtra("comment").getLong("commentId"));
    }

    @Test
    public void aBoostFromAFanWithNoCommentOpensItsOwnPostsCommentsAfterAnotherPostWasOpened() throws Exception {
        // a new fan, with no comment on post 1003, boosts Maya there
        long ottavia = FeedTestSupport.newFan("Ottavia", 10);
        Map<String, String> boost = new HashMap<>();
        boost.put("notzz_id", "1003");
        boost.put("boost_to_id", "2");
        String[] answer = new String[1];
        ServerApi.getInstance(false, RuntimeEnvironment.getApplication()).likeNotification(boost, r -> answer[0] = r);
        assertTrue(answer[0], answer[0].contains("\"response\":true"));
        NotzzActionActivity log = mayasLog(-ottavia);
        // post 1002 opened first, from the picture of the artist's mention
        assertEquals(NotzzSinglePageActivity.class.getName(), tap(log, entry(log, 9002), R.id.notzz_thumbnail).getComponent().getClassName());
        Intent opened = tap(log, entry(log, -ottavia), 0);
        CommentActivity comments = Robolectric.buildActivity(CommentActivity.class, opened).setup().get();
        FeedTestSupport.await(() -> !CommentActivity.isLocked);
        assertEquals(1003L, comments.notzz.notzzId);
    }
}
