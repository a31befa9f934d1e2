/*
 * Covers the sticker screen from three entries: a pack redeemed in the shop, then downloaded and
 * unpacked; a fresh start with the bundled packs; and the floating widget that opens it over a
 * messaging app for direct sharing. Shop steps go through ShopTestSupport, and the screen builds
 * its pages asynchronously, so each test polls until a page's grid exists. Pages are fragments
 * marked by their "val" argument, with page 0 holding recently shared stickers. The helpers find a
 * page's grid, a tab's picture and the widget's view in the window manager.
 */
package mobi.quarador.music.standard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.StateListDrawable;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TabWidget;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowUsageStatsManager;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.service.ChatHeadService;

import quarador.android.a083seankingston.R;

@RunWith(RobolectricTestRunner.class)
public class ArticonActivityTest {

    @Test
    public void aRedeemedStickerPackIsDownloadedUnpackedAndShown() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Storage and account permissions are granted up front, before any screen asks for them.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.GET_ACCOUNTS);
        ShopTestSupport.signIn(40);
        // Item 12 is redeemed on the server before the detail screen opens with the same item as
        // the shop lists it.
        ShopTestSupport.post("/EMS/redeem", "itemid", "12");
        Intent open = new Intent(app, DetailActivityNew.class).putExtra("rewardToDetail", ShopTestSupport.item("/EMS/uilist", "12"));
        DetailActivityNew detail = Robolectric.buildActivity(DetailActivityNew.class, open).setup().get();
        // Redeeming starts the pack download that finishDownload completes; the detail screen then
        // starts the sticker screen.
        detail.findViewById(R.id.detail_redeem_button).performClick();

        ShopTestSupport.finishDownload(detail);

        Intent stickers = shadowOf(app).getNextStartedActivity();
        assertEquals(ArticonActivity.class.getName(), stickers.getComponent().getClassName());
        ArticonActivity activity = Robolectric.buildActivity(ArticonActivity.class, stickers).setup().get();
        // The page fragment's view is created asynchronously, so its grid is polled for.
        ShopTestSupport.await(() -> pageGrid(activity) != null);
        assertEquals(4, pageGrid(activity).getAdapter().getCount());
        assertEquals("the pack's tab picture, and its highlighted one for pressed, focused and selected", 4, tabPicture(activity, 1).getStateCount());

        // a sticker of the pack is shared from its preview, and Articons opens again with it among the recent ones
        GridView grid = pageGrid(activity);
        // Outside direct share, tapping a sticker opens its preview dialog, whose share button is
        // clicked next.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.shareButton).performClick();
        // Built with no intent, so it opens normally, and page 0 should now begin with the sticker
        // just shared.
        ArticonActivity again = Robolectric.buildActivity(ArticonActivity.class).setup().get();
        ShopTestSupport.await(() -> pageGrid(again, 0) != null);
        assertEquals(grid.getAdapter().getItem(0), pageGrid(again, 0).getAdapter().getItem(0));
    }

    @Test
    public void aFreshStartShowsTheBundledStickerPagesEachWithItsTabPicture() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.GET_ACCOUNTS);
        ArticonActivity activity = Robolectric.buildActivity(ArticonActivity.class).setup().get();
        ShopTestSupport.await(() -> pageGrid(activity, 0) != null);

        ViewPager pager = activity.findViewById(R.id.articons_pager);
        assertEquals("the recent page, the app's own pack and the generic one", 3, pager.getAdapter().getCount());
        for (int page = 1; page <= 2; page++) {
            assertEquals("stickers on page " + page, 3, pageGrid(activity, page).getAdapter().getCount());
            assertEquals("tab " + page + "'s picture, and its highlighted one", 4, tabPicture(activity, page).getStateCount());
        }
    }

    /**
     * Reads the tab view at the page's index; the cast fails if that tab's background is not a
     * state list.
     */
    static StateListDrawable tabPicture(ArticonActivity activity, int page) {
        TabWidget tabs = activity.findViewById(R.id.tabWidget1);
        return (StateListDrawable) tabs.getChildTabViewAt(page).findViewById(R.id.sticker_tabs_imageview).getBackground();
    }

    @Test
    public void theWidgetShowsOverLineAndATapSendsTheStickerPickedToLine() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.GET_ACCOUNTS);
        // A blank 64 by 64 PNG on external storage gives the direct-share picker a sticker file to
        // show.
        File sticker = new File(Environment.getExternalStorageDirectory(), ".interchan/stickers/seankingston/01/c/a083seankingston_0_1.png");
        sticker.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(sticker)) {
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // the widget is on by default and the app's start started it
        ServiceController<ChatHeadService> widget = Robolectric.buildService(ChatHeadService.class, shadowOf(app).getNextStartedService()).create();

        // The user opens LINE's main screen.
        shadowOf(app.getSystemService(UsageStatsManager.class)).addEvent(ShadowUsageStatsManager.EventBuilder.buildEvent()
                .setPackage("jp.naver.line.android").setClass("jp.naver.line.android.activity.main.MainActivity")
                .setTimeStamp(System.currentTimeMillis() - 1).setEventType(UsageEvents.Event.MOVE_TO_FOREGROUND).build());
        // Advancing the main clock by a second lets the widget's pending main-thread work run and
        // see the foreground event, stamped 1 ms in the past.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ImageView head = overlay();
        WindowManager.LayoutParams at = (WindowManager.LayoutParams) head.getLayoutParams();
        assertEquals(R.drawable.sticker_icon_line, shadowOf(head.getDrawable()).getCreatedFromResId());
        // x, y and width are joined into one string so a single assertion reports all three.
        assertEquals("LINE's place and size on a 320x470 screen", "156,4,30", at.x + "," + at.y + "," + at.width);

        // A tap on the floating head starts the sticker screen for direct sharing.
        head.performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        ActivityController<ArticonActivity> pickerScreen = Robolectric.buildActivity(ArticonActivity.class, open).setup();
        ArticonActivity picker = pickerScreen.get();
        // Both the direct-share flag and the page grid must be ready before a sticker is tapped.
        ShopTestSupport.await(() -> ArticonActivity.directShareActive && pageGrid(picker) != null);
        assertEquals("LINE's widget id counted", 1, SysApplication.getAiStats().get("6"));
        GridView grid = pageGrid(picker);
        // In direct share the same tap that opened a preview in the first test sends the sticker
        // instead, as ACTION_SEND to the messaging app's chat picker.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        Intent share = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("jp.naver.line.android/.activity.selectchat.SelectChatActivity", share.getComponent().flattenToShortString());

        // The settings entry stops the widget's service; Robolectric only records the stop, so
        // destroy is called by hand next.
        picker.findViewById(R.id.sticker_setting_layout).performClick();
        assertEquals(ChatHeadService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        widget.destroy();
        // With the service destroyed, its view has left the window manager.
        assertNull(overlay());
        pickerScreen.pause(); // the user leaves Articons, which ends the direct share
    }

    /** The view the widget floats over other apps, or null. */
    static ImageView overlay() {
        // Returns the first ImageView among all views added to the window manager, which is where
        // the widget's floating head lives.
        WindowManager windows = RuntimeEnvironment.getApplication().getSystemService(WindowManager.class);
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews()) {
            if (v instanceof ImageView) return (ImageView) v;
        }
        return null;
    }

    /** The sticker grid of the page the pack opened on (page 1; page 0 holds the recent ones). */
    static GridView pageGrid(ArticonActivity activity) {
        return pageGrid(activity, 1);
    }

    static GridView pageGrid(ArticonActivity activity, int page) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // Only a fragment for this page whose view already exists counts, so null tells a
            // polling caller to keep waiting.
            if (f.getArguments().getInt("val") == page && f.getView() != null) return f.getView().findViewById(R.id.sticker_grid);
        }
        return null;
    }
}
