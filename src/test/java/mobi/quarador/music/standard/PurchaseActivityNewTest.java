/*
 * Buys a heart pack from the shop screen against the test backend and checks that nothing is
 * granted. Once billing is ready and the list has items, the first pack is clicked. The activity's
 * progress dialog must then be gone, while the server still reports 0 hearts and an empty purchase
 * history.
 */
package mobi.quarador.music.standard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import quarador.android.a083seankingston.R;

@RunWith(RobolectricTestRunner.class)
public class PurchaseActivityNewTest {

    @Test
    public void heartPacksAreListedAndABuyEndsUnpaidGrantingNothing() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.GET_ACCOUNTS);
        ShopTestSupport.signIn(0);
        PurchaseActivityNew activity = Robolectric.buildActivity(PurchaseActivityNew.class).setup().get();
        ListView list = activity.findViewById(R.id.purchase_main_list);
        ShopTestSupport.await(() -> activity.billingReady && list.getAdapter().getCount() > 0);
        list.performItemClick(null, 0, 0);
        ShopTestSupport.await(() -> true);
        assertNull(activity.progressDialog);
        assertEquals("current_heart [0]", ShopTestSupport.post("/EMS/qry"));
        assertEquals("[]", ShopTestSupport.post("/EMS/iaph"));
    }
}
