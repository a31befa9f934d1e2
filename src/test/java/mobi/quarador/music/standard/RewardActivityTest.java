/*
 * Two shop-screen checks against the backend. The reward list, once filled, must show the server's
 * first active item at the top. The redeemed list, opened without an account, must end with its
 * wait dialog closed.
 */
package mobi.quarador.music.standard;

import static org.junit.Assert.assertEquals;

import android.preference.PreferenceManager;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import quarador.android.a083seankingston.R;

@RunWith(RobolectricTestRunner.class)
public class RewardActivityTest {

    @Test
    public void rewardListShowsTheServersActiveItemsInOrder() throws Exception {
        ShopTestSupport.signIn(0);
        RewardActivity activity = Robolectric.buildActivity(RewardActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.reward_listview);
        ShopTestSupport.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        // Rows exist only after layout, so the list is measured and laid out at 1080 by 4000
        // before its first child is read.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        TextView first = list.getChildAt(0).findViewById(R.id.reward_top_text);
        assertEquals("Wallpaper: Studio", first.getText().toString());
    }

    @Test
    public void theRedeemedListsWaitDialogClosesWhenTheServerRefusesTheAccount() throws Exception {
        // signed out: the server answers "fail" for the empty account
        ShopTestSupport.prefs().edit().remove("userAccount").commit();
        // The account is removed both from ShopTestSupport's preferences and from the default
        // shared preferences, so neither store supplies it to RedeemActivity.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().remove("userAccount").commit();
        Robolectric.buildActivity(RedeemActivity.class).setup();
        // Passes once the most recent dialog, the wait dialog, is no longer showing.
        ShopTestSupport.await(() -> !ShadowDialog.getLatestDialog().isShowing());
    }
}
