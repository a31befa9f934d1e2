/*
 * Drives the heart-history screen against the test backend: a signed-in user redeems item 11
 * through the shop endpoint, and then the history list must hold exactly one row, titled with that
 * item's name.
 */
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
public class HistoryActivityTest {

    @Test
    public void aRedeemedItemShowsInTheHeartUsageHistory() throws Exception {
        ShopTestSupport.signIn(60);
        ShopTestSupport.post("/EMS/redeem", "itemid", "11");
        HistoryActivity activity = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.history_fragment_listview);
        ShopTestSupport.await(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getCount());
        // A ListView creates its row views only during layout, so the list is measured and laid
        // out at 1080 by 2000 first; otherwise getChildAt(0) would return null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 2000);
        assertEquals("Wallpaper: Studio", ((TextView) list.getChildAt(0).findViewById(R.id.redeem_text_tile)).getText().toString());
    }
}
