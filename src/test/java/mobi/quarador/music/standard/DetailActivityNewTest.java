/*
 * Tests redeeming a shop item from its detail screen, which receives the item as JSON in the
 * "rewardToDetail" extra. A redeem needs two runtime permissions and enough hearts. The tests
 * check the hearts left in preferences, the backend's owned-item and heart replies read through
 * ShopTestSupport.post, the dialog offered when hearts fall short, the permission request made
 * first, and the video screen an owned video opens.
 */
package mobi.quarador.music.standard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import quarador.android.a083seankingston.R;

@RunWith(RobolectricTestRunner.class)
public class DetailActivityNewTest {
    Application app;

    /**
     * The permissions the redeem flow asks for; tests either grant them on the shadow application
     * up front or feed them back as a request result.
     */
    static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.GET_ACCOUNTS};

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Builds and sets up the screen from the item JSON without waiting; callers sign in first.
     */
    DetailActivityNew open(String itemJson) {
        Intent intent = new Intent(app, DetailActivityNew.class).putExtra("rewardToDetail", itemJson);
        return Robolectric.buildActivity(DetailActivityNew.class, intent).setup().get();
    }

    /** A new fan with the hearts given redeems the item from its detail screen. */
    DetailActivityNew redeem(String itemId, int hearts) throws Exception {
        shadowOf(app).grantPermissions(PERMISSIONS);
        ShopTestSupport.signIn(hearts);
        DetailActivityNew activity = open(ShopTestSupport.item("/EMS/ilist", itemId));
        activity.findViewById(R.id.detail_redeem_button).performClick();
        ShopTestSupport.await(() -> "1".equals(activity.rewardItem.get("isBuy")));
        return activity;
    }

    @Test
    public void redeemWithEnoughHeartsSpendsThemAndTheItemBecomesOwned() throws Exception {
        Button redeem = redeem("11", 80).findViewById(R.id.detail_redeem_button);
        // 80 hearts before and 30 after means this item took 50.
        assertEquals("30", ShopTestSupport.prefs().getString("Hearts", ""));
        // Once owned, the same button reads the open label instead.
        assertEquals(app.getString(R.string.rewards_btn_open), redeem.getText().toString());
        // The backend's owned-item list now includes item 11.
        assertTrue(ShopTestSupport.post("/EMS/uilist").contains("\"item_id\":\"11\""));
    }

    @Test
    public void redeemWithTooFewHeartsOnlyOffersTheHeartShop() throws Exception {
        shadowOf(app).grantPermissions(PERMISSIONS);
        ShopTestSupport.signIn(10);
        DetailActivityNew activity = open(ShopTestSupport.item("/EMS/ilist", "11"));
        activity.findViewById(R.id.detail_redeem_button).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.super_star_buy_hearts), ((TextView) dialog.findViewById(R.id.detail_main_text)).getText().toString());
        dialog.findViewById(R.id.detail_yes_button).performClick();
        // The yes button starts the heart purchase screen.
        assertEquals(PurchaseActivityNew.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // Nothing was spent or bought: the backend still reports 10 hearts, and the owned list
        // below is empty.
        assertEquals("current_heart [10]", ShopTestSupport.post("/EMS/qry"));
        assertEquals("[]", ShopTestSupport.post("/EMS/uilist"));
    }

    @Test
    public void redeemAsksForItsPermissionsFirstAndGoesOnOnceTheyAreGranted() throws Exception {
        ShopTestSupport.signIn(10);
        DetailActivityNew activity = open(ShopTestSupport.item("/EMS/ilist", "11"));
        activity.findViewById(R.id.detail_redeem_button).performClick();
        // Without permissions the tap only asks for them, with request code 100, and no dialog
        // shows yet.
        assertEquals(100, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertEquals(null, ShadowDialog.getLatestDialog());
        shadowOf(app).grantPermissions(PERMISSIONS);
        // Feeding the grant back with the same code 100 resumes the redeem, which with only 10
        // hearts shows the dialog.
        activity.onRequestPermissionsResult(100, PERMISSIONS, new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aRedeemedVideoOpensInTheVideoScreen() throws Exception {
        // Redeems item 14 with 50 hearts, then finishDownload completes its file before the second
        // tap.
        DetailActivityNew activity = redeem("14", 50);
        ShopTestSupport.finishDownload(activity);
        activity.findViewById(R.id.detail_redeem_button).performClick();
        // The second tap on the owned item starts a screen, which is awaited because it may follow
        // background work.
        ShopTestSupport.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent video = shadowOf(app).getNextStartedActivity();
        assertEquals(DetailVideoActivity.class.getName(), video.getComponent().getClassName());
        assertTrue(video.getStringExtra("video_path").endsWith("live_clip.mp4"));
        // Sets up the video screen with that intent, so the test also fails if it cannot start.
        Robolectric.buildActivity(DetailVideoActivity.class, video).setup();
    }
}
