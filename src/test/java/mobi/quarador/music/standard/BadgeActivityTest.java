/*
 * Opens the badge list screen with a "badge_type" extra and checks what it lists after a signed-in
 * fan posts one comment. Type 0 lists every badge, with the fan's own flagged; type 1 lists only
 * the fan's own.
 */
package mobi.quarador.music.standard;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import mobi.quarador.music.standard.util.item.BadgeInfo;
import quarador.android.a083seankingston.R;

@RunWith(RobolectricTestRunner.class)
public class BadgeActivityTest {

    /**
     * Builds the screen with the type set, then waits until the adapter holds at least one row,
     * because the list fills after setup returns. Callers sign in first.
     */
    ListView badges(int type) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BadgeActivity.class).putExtra("badge_type", type);
        ListView list = Robolectric.buildActivity(BadgeActivity.class, intent).setup().get().findViewById(R.id.badge_listView);
        ShopTestSupport.await(() -> list.getAdapter().getCount() > 0);
        return list;
    }

    @Test
    public void allBadgesAreListedWithTheUsersOwnMarkedAndOwnListedAlone() throws Exception {
        ShopTestSupport.signIn(0);
        // This single comment on post 1001 is the fan's only action, and the test expects exactly
        // one owned badge named "First Comment".
        ShopTestSupport.post("/EMS/dmo_ntz_c_upload", "notzz_id", "1001", "message", "Great show");
        ListView all = badges(0);
        assertEquals(3, all.getAdapter().getCount());
        // The checks expect the owned badge first (isUserBadge 1) and an unowned one last (0).
        assertEquals(1, ((BadgeInfo) all.getAdapter().getItem(0)).isUserBadge);
        assertEquals(0, ((BadgeInfo) all.getAdapter().getItem(2)).isUserBadge);
        ListView own = badges(1);
        assertEquals(1, own.getAdapter().getCount());
        assertEquals("First Comment", ((BadgeInfo) own.getAdapter().getItem(0)).badgeName);
    }
}
