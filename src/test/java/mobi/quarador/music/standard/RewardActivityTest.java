package mobi.quarador.music.standard;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import quarador.android.a083seankingston.R;

@RunWith(RobolectricTestRunner.class)
public class RewardActivityTest {

    @Test
    public void rewardListShowsTheServersActiveItemsInOrder() throws Exception {
        ShopTestSupport.signIn(0);
        RewardActivity activity = Robolectric.buildActivity(RewardActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.reward_listview);
        ShopTestSupport.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        TextView first = list.getChildAt(0).findViewById(R.id.reward_top_text);
        assertEquals("Wallpaper: Studio", first.getText().toString());
    }
}
