package mobi.quarador.music.standard;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.domain.NotzzActionBean;

/** The activity log of a fan, each entry opening the post it names (stubs/start.sh). */
@RunWith(RobolectricTestRunner.class)
public class NotzzActionActivityTest {

    /** The seeded entry: Leo's reply to Maya's comment 5001 on post 1003. */
    static NotzzActionBean replyEntry(NotzzActionActivity log) {
        for (NotzzActionBean entry : log.notzzList)
            if (entry.getId() == 9001 && entry.getSourceUser() != null) return entry;
        return null;
    }

    @Test
    public void aReplyInTheLogOpensThatPostsComment() throws Exception {
        // the seeded fan Maya, whose comment on post 1003 got a reply
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("userAccount", "maya@example.com").putLong("userId", 2).commit();
        SysApplication.userId = 2;
        SysApplication.isLogin = true;
        NotzzActionActivity log = Robolectric.buildActivity(NotzzActionActivity.class).setup().get();
        FeedTestSupport.await(() -> replyEntry(log) != null);
        RecyclerView list = log.recyclerView;
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        NotzzActionBean entry = replyEntry(log);
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
        list.findViewHolderForAdapterPosition(log.notzzList.indexOf(entry)).itemView.performClick();
        Intent[] opened = new Intent[1];
        FeedTestSupport.await(() -> (opened[0] = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity()) != null);
        assertEquals(CommentReplyActivity.class.getName(), opened[0].getComponent().getClassName());
        assertEquals(1003L, opened[0].getBundleExtra("comment").getLong("notzzId"));
        assertEquals(5001L, opened[0].getBundleExtra("comment").getLong("commentId"));
    }
}
