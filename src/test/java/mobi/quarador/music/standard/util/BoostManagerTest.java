package mobi.quarador.music.standard.util;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import quarador.android.a083seankingston.R;

import mobi.quarador.music.aws.DynamoManager;
import mobi.quarador.music.standard.CommentActivity;
import mobi.quarador.music.standard.FeedTestSupport;
import mobi.quarador.music.standard.MainActivity;
import mobi.quarador.music.standard.mainView.HeaderLayout;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.domain.SuperStarBean;
import mobi.quarador.music.standard.mainView.notzz.CommentViewHolder2;

/** Hearts spent on posts and kept in step with the server's (stubs/start.sh). */
@RunWith(RobolectricTestRunner.class)
public class BoostManagerTest {

    /** Opens the comments of post 1003 and taps "+1" on its top fan. */
    static void boostTopFan() throws Exception {
        CommentActivity activity = FeedTestSupport.openComments(1003);
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        // Lays the list out so view holders exist for the lookup below.
        FeedTestSupport.layOut(list);
        // the fans are listed lowest first, so the top fan is the last row
        int position = list.getAdapter().getItemCount() - 1;
        CommentViewHolder2 row = (CommentViewHolder2) list.findViewHolderForAdapterPosition(position);
        // The icon opens the popup that holds the "+1" entry.
        row.commentIcon.performClick();
        row.popupLayout.findViewById(R.id.add_one_layout).performClick();
    }

    static int stars(long userId) {
        return stars(1003, userId);
    }

    /**
     * Reads the count from a direct query and gives 0 for a fan not listed, so a first star reads
     * as 1.
     */
    static int stars(long notzzId, long userId) {
        for (SuperStarBean bean : DynamoManager.instance.querySuperStarList2(notzzId, -1, null, false))
            if (bean.userId == userId) return bean.starCount;
        return 0;
    }

    static String dialogText() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.detail_main_text)).getText().toString();
    }

    @Test
    public void aStarForAFanSpendsTenHearts() throws Exception {
        FeedTestSupport.newFan("Zed", 50);
        List<SuperStarBean> fans = DynamoManager.instance.querySuperStarList2(1003, -1, null, false);
        // The query's first entry is taken as the top fan, the same fan boostTopFan taps as the
        // last row.
        long topFan = fans.get(0).userId;
        int before = fans.get(0).starCount;
        boostTopFan();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.detail_yes_button).performClick();
        // 50 minus 10 gives 40, which the preferences hold as the decimal text "40.0".
        FeedTestSupport.await(() -> "40.0".equals(SysApplication.getInstance().dataManager.preferences.getString("Hearts", "")));
        assertEquals(40, FeedTestSupport.serverHearts());
        assertEquals(before + 1, stars(topFan));
    }

    @Test
    public void tooFewHeartsOfferToBuyHeartsAndSpendNothing() throws Exception {
        FeedTestSupport.newFan("Pip", 5);
        boostTopFan();
        // 5 hearts are fewer than the 10 a star costs, so the dialog asks to buy hearts and the
        // server keeps 5.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.super_star_buy_hearts), dialogText());
        assertEquals(5, FeedTestSupport.serverHearts());
    }

    @Test
    public void aFansFirstStarOnAPostIsFreeAndTheHeaderKeepsTheServersCount() throws Exception {
        long fan = FeedTestSupport.newFan("Ava", 20);
        FeedTestSupport.showFeed();
        View picture = FeedTestSupport.feedCard(1001).imageLayout;
        picture.performClick();
        // Two taps on the picture, yet only one star is counted below, and it costs no hearts.
        picture.performClick();
        FeedTestSupport.await(() -> stars(1001, fan) == 1);
        assertEquals(20, FeedTestSupport.serverHearts());
        // The header shows the count as a whole number, without the decimal.
        assertEquals("20", HeaderLayout.headerSubtitle.getText().toString());
    }

    @Test
    public void backInTheForegroundTheHeaderTakesTheServersHearts() throws Exception {
        FeedTestSupport.newFan("Hal", 30);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Pausing and stopping first puts the screen in the background before the server's count
        // changes.
        main.pause().stop();
        // Only the server gets these: 30 plus 15 gives the 45 awaited below.
        FeedTestSupport.giveHearts(15);
        main.restart().start().resume();
        FeedTestSupport.await(() -> "45".equals(HeaderLayout.headerSubtitle.getText().toString()));
    }
}
