/*
 * Exercises the main screen end to end under Robolectric. Each test builds MainActivity through
 * start, which first sets the app's network flag so that the tab set matches online or offline
 * mode. It then drains the main looper so that posted startup work has run. Tests click views,
 * send broadcasts or move the pager that MainTabsHost holds statically, and settle advances
 * animations by drawing frames. Assertions read static state of MainActivity, MainTabsHost,
 * NotzzFragment and SysApplication, which the same test's start sets up.
 */
package mobi.quarador.music.standard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import quarador.android.a083seankingston.R;

import mobi.quarador.music.aggregate.model.PlaylistManager;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.mainView.NotzzFragment;
import mobi.quarador.music.standard.mainView.SeekBarLayout;
import mobi.quarador.music.standard.mainView.pager.MainTabsHost;
import mobi.quarador.music.standard.service.MusicService;
import mobi.quarador.music.standard.service.MusicServiceTest;
import mobi.quarador.music.standard.util.MusicPlayer;
import mobi.quarador.music.standard.util.YouTubeViewActivity;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Starts with the network reported as available.
     */
    public static MainActivity start(Intent intent) {
        return start(intent, true);
    }

    static MainActivity start(Intent intent, boolean online) {
        // Set before the activity is built because the tab count and webPosition follow this flag
        // at creation, as the offline test shows.
        SysApplication.getInstance().isNetworkAvailable = online;
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Runs everything posted to the main looper during setup, so views and tabs added by
        // posted work exist before a test inspects them.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void startShowsTabsAndATabSwitchChangesTheHeader() {
        MainActivity activity = start(null);
        // An online start gives four tab fragments, while the offline test below gets one. The
        // header text follows the selected page: page 1 shows the activity string, the player page
        // shows the music string and the notzz page shows the notzz home string.
        assertEquals(4, MainTabsHost.fragments.size());
        TextView pageName = (TextView) activity.findViewById(R.id.page_name_text_view);
        MainTabsHost.pager.setCurrentItem(1);
        assertEquals(activity.getString(R.string.activity), pageName.getText().toString());
        MainTabsHost.pager.setCurrentItem(MainActivity.playerPosition);
        assertEquals(activity.getString(R.string.music), pageName.getText().toString());
        MainTabsHost.pager.setCurrentItem(MainActivity.notzzPosition);
        assertEquals(activity.getString(R.string.notzz_home), pageName.getText().toString());
    }

    @Test
    public void drawerButtonAndPlayPanelOpenTheirDrawers() {
        MainActivity activity = start(null);
        // The drawer only reports open after its slide animation has run, which is why settle
        // comes before the check.
        activity.findViewById(R.id.btnPlaylist).performClick();
        settle(activity); // the drawer slides open as frames are drawn
        assertTrue(activity.navDrawer.drawerLayout.isDrawerOpen(activity.navDrawer.navigationView));

        // The play panel button opens the sliding drawer and shows the song title. The search icon
        // inside the panel closes it and hides the title as GONE, not INVISIBLE.
        activity.findViewById(R.id.btnAlert).performClick();
        assertTrue(MainActivity.slidingDrawer.isOpen);
        assertTrue(activity.panelExpanded);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.text_songtitle).getVisibility());
        activity.findViewById(R.id.playlist_search_icon).performClick();
        assertFalse(MainActivity.slidingDrawer.isOpen);
        assertEquals(View.GONE, activity.findViewById(R.id.text_songtitle).getVisibility());
    }

    @Test
    public void feedButtonTogglesPlaybackForAFan() throws Exception {
        SysApplication.switchPlayOnStart = false;
        MainActivity activity = start(null);
        // The service is created separately, and its pending work is handed over by
        // MusicServiceTest.deliver after each step that talks to it.
        ServiceController<MusicService> service = Robolectric.buildService(MusicService.class).create();
        MusicServiceTest.deliver(service);
        ImageView fab = activity.findViewById(R.id.feed_fab);
        // Every media source reports a 180000 ms track, so the shadow player can prepare and play
        // the tapped song.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(180000, 0));
        MusicServiceTest.tap("Beautiful Girls");
        MusicServiceTest.deliver(service);
        MusicServiceTest.await(MusicPlayer.instance::isPlaying);
        // While the song plays, the button shows the pause icon. A click pauses playback, flips
        // the icon to play and records "1" under the Pause key in extraValues.
        assertEquals(R.drawable.notzz_nav_pause, shadowOf(fab.getDrawable()).getCreatedFromResId());
        fab.performClick();
        MusicServiceTest.deliver(service);
        assertEquals(R.drawable.notzz_nav_play, shadowOf(fab.getDrawable()).getCreatedFromResId());
        assertEquals("1", SysApplication.extraValues.get("Pause"));
    }

    @Test
    public void feedButtonOpensPostingForTheArtist() throws Exception {
        SysApplication.switchPlayOnStart = false;
        // signed in with the artist's account, which the backend marks as the artist's
        SysApplication.getInstance().dataManager.preferences.edit().putString("userAccount", "artist@example.com").commit();
        // The account was stored before start so the activity reads it. The click below is made
        // only once isArtist is true, so it takes the artist's path to the posting screen.
        MainActivity activity = start(null);
        MusicServiceTest.deliver(Robolectric.buildService(MusicService.class).create());
        MusicServiceTest.await(() -> activity.preferences.getBoolean("isArtist", false));
        activity.findViewById(R.id.feed_fab).performClick();
        assertEquals(NotzzUploadActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void crossAndHomeBringBackTheFeedWhoseScrollHidesAndShowsTheButtonWithItsIcon() throws Exception {
        MainActivity activity = (MainActivity) FeedTestSupport.showFeed();
        FloatingActionButton fab = activity.findViewById(R.id.feed_fab);
        MainTabsHost.pager.setCurrentItem(MainActivity.playerPosition);
        settle(activity);
        // From the player page, the Quarador button returns the pager to notzzPosition, shows the
        // feed container and sets NotzzFragment.viewMode to 3.
        activity.findViewById(R.id.btnQuarador).performClick();
        settle(activity);
        assertEquals(MainActivity.notzzPosition, MainTabsHost.pager.getCurrentItem());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.notzz_fragment_container).getView().isShown());
        assertEquals(3, NotzzFragment.viewMode);
        MainTabsHost.pager.setCurrentItem(MainActivity.playerPosition);
        settle(activity);
        ((TabLayout) activity.findViewById(R.id.main_tabs)).getTabAt(MainActivity.notzzPosition).select();
        settle(activity);
        RecyclerView list = NotzzFragment.recyclerView;
        assertTrue(list.isShown());
        // the list shows the adapter that loading more, stars and comment counts update
        assertSame(NotzzFragment.galleryAdapter, list.getAdapter());

        // Scrolling 600 down and 300 back up shows the button, and another 300 down hides it as
        // GONE. Scrolling 300 up again brings it back before the pause-icon check.
        list.scrollBy(0, 600);
        list.scrollBy(0, -300);
        settle(activity);
        assertEquals(View.VISIBLE, fab.getVisibility());
        list.scrollBy(0, 300);
        settle(activity);
        assertEquals(View.GONE, fab.getVisibility());
        list.scrollBy(0, -300);
        settle(activity);
        // Reports an app state change of true, after which the button's icon must be the pause
        // drawable.
        SysApplication.getInstance().onAppStateChanged(true);
        settle(activity);
        assertEquals(R.drawable.notzz_nav_pause, shadowOf(fab.getDrawable()).getCreatedFromResId());
        // mDrawMatrix is ImageView's private draw matrix and is null when the drawable is drawn
        // unscaled, so the bounds are mapped only when it exists. A width above zero shows the
        // icon was not scaled to nothing.
        Matrix iconMatrix = ReflectionHelpers.getField(fab, "mDrawMatrix");
        RectF icon = new RectF(fab.getDrawable().getBounds());
        if (iconMatrix != null) iconMatrix.mapRect(icon);
        assertTrue("the icon is drawn", icon.width() > 0);

        // read to the end, the header scrolled away: the last card stays clear of the footer
        list.scrollBy(0, 100000);
        ((AppBarLayout) activity.findViewById(R.id.appBarLayout)).setExpanded(false, false);
        settle(activity);
        // After scrolling far past the end, the last laid-out child is the final card. Its bottom
        // on screen must not pass the top of the seek bar's parent; for example, a card top of
        // 1700 plus a height of 200 needs the footer at y 1900 or more.
        View last = list.getChildAt(list.getChildCount() - 1);
        int[] card = new int[2], footer = new int[2];
        last.getLocationOnScreen(card);
        ((View) SeekBarLayout.seekBar.getParent()).getLocationOnScreen(footer);
        assertTrue(card[1] + last.getHeight() <= footer[1]);
    }

    /** Lets the drawer's, the pager's and the button's animations run their frames. */
    static void settle(MainActivity activity) {
        // Twenty steps of 50 ms give one second of simulated time. Drawing the decor view on each
        // step lets animations that advance on draw move forward as well as those driven by the
        // clock.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            activity.getWindow().getDecorView().draw(new Canvas());
        }
    }

    @Test
    public void videoLinkOpensTheVideoScreen() {
        // A deep link with open=open_video and youtubeid=abc123. Online, it must start
        // YouTubeViewActivity with the id as the videoId extra and move the pager to webPosition.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("tunesprotocol83://link?open=open_video&youtubeid=abc123"));
        MainActivity activity = start(link);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(YouTubeViewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("abc123", started.getStringExtra("videoId"));
        assertEquals(MainActivity.webPosition, MainTabsHost.pager.getCurrentItem());
    }

    @Test
    public void offlineStartHasOnlyThePlayerPageAndIgnoresAVideoLink() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("tunesprotocol83://link?open=open_video&youtubeid=abc123"));
        MainActivity activity = start(link, false);
        // Offline, only one tab fragment exists and webPosition is -1, and the same link starts no
        // activity.
        assertEquals(1, MainTabsHost.fragments.size());
        assertEquals(-1, MainActivity.webPosition);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void streamingWaitDialogFollowsItsBroadcasts() {
        MainActivity activity = start(null);
        // Each broadcast is delivered on an idle pass of the looper. A second enabled broadcast
        // keeps the same dialog instance rather than making another, and the disabled one
        // dismisses it and clears the field.
        activity.sendBroadcast(new Intent("notify_enable_wait").putExtra("enabled", true));
        shadowOf(Looper.getMainLooper()).idle();
        ProgressDialog shown = activity.waitDialog;
        assertTrue(shown.isShowing());
        activity.sendBroadcast(new Intent("notify_enable_wait").putExtra("enabled", true));
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(shown, activity.waitDialog);
        activity.sendBroadcast(new Intent("notify_enable_wait").putExtra("enabled", false));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(shown.isShowing());
        assertNull(activity.waitDialog);
    }

    @Test
    public void shareSongOffersTargetsAndCopiesTheUrl() {
        ResolveInfo target = new ResolveInfo();
        target.activityInfo = new ActivityInfo();
        target.activityInfo.packageName = "com.whatsapp";
        target.activityInfo.name = "com.whatsapp.ContactPicker";
        target.activityInfo.applicationInfo = RuntimeEnvironment.getApplication().getApplicationInfo();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("image/*"), target);
        MainActivity activity = start(null);

        activity.findViewById(R.id.btnShare).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertEquals(1, ((GridView) popup.getContentView().findViewById(R.id.gridview)).getAdapter().getCount());

        // The right header button copies the share URL prefix followed by the current song's track
        // number to the clipboard and closes the popup.
        popup.getContentView().findViewById(R.id.gridview_header_right).performClick();
        String track = PlaylistManager.peekInstance().getCurrentSongItem().trackNumber;
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(activity.getString(R.string.share_song_url_prefix) + track, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertTrue(!popup.isShowing());
    }
}
