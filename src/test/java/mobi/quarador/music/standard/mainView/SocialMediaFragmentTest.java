/*
 * Checks the social tab and the web screen. A shadow replaces WebView's page capture so the web
 * history gets a snapshot. The first test taps the tab's buttons. Instagram loads its link in the
 * social web view. Web opens the local web view, where loading one page twice leaves one history
 * entry, and returning to Web later shows the history table with the page's host. The second test
 * opens WebViewActivity with a url extra and checks that it loads that url under the header's
 * current title.
 */
package mobi.quarador.music.standard.mainView;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Picture;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import quarador.android.a083seankingston.R;

import java.time.Duration;

import mobi.quarador.music.standard.MainActivity;
import mobi.quarador.music.standard.MainActivityTest;
import mobi.quarador.music.standard.WebViewActivity;
import mobi.quarador.music.standard.history.HistoryUrlManager;
import mobi.quarador.music.standard.mainView.pager.MainTabsHost;

/**
 * Installs DrawnWebView for every WebView in these tests.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SocialMediaFragmentTest.DrawnWebView.class)
public class SocialMediaFragmentTest {

    /** Robolectric's web view draws nothing; this one hands the history a page snapshot. */
    @Implements(WebView.class)
    public static class DrawnWebView extends ShadowWebView {
        /**
         * Replaces capturePicture with a 100 by 100 picture filled with one colour, so there is
         * something to store.
         */
        @Implementation
        protected Picture capturePicture() {
            Picture picture = new Picture();
            picture.beginRecording(100, 100).drawColor(0xff336699);
            picture.endRecording();
            return picture;
        }
    }

    @Test
    public void socialTabLoadsItsPageAndVisitedPagesShowInTheWebHistory() {
        MainActivity activity = MainActivityTest.start(null);
        // Index 2 is taken as the social tab; reordering the pager breaks this test.
        MainTabsHost.pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();

        activity.findViewById(R.id.btnInstagram).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.instagram_link), shadowOf(SocialMediaFragment.socialWebView).getLastLoadedUrl());

        activity.findViewById(R.id.btnWeb).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Finishes the web view's first page load so its client callbacks run before the tracked
        // loads.
        shadowOf(SocialMediaFragment.localWebView).performSuccessfulPageLoadClientCallbacks();
        SocialMediaFragment.localWebView.loadUrl("https://www.tunes.example/seankingston/tour");
        // Two seconds of looper time after each load let the work it schedules run before the next
        // step.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        SocialMediaFragment.localWebView.loadUrl("https://www.tunes.example/seankingston/tour");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The same url loaded twice must give a single history entry.
        assertEquals(1, HistoryUrlManager.peekInstance().history.size());
        assertEquals("https://www.tunes.example/seankingston/tour", HistoryUrlManager.peekInstance().history.get(0).url);

        // Leaving for Twitter and coming back to Web is what brings up the history table.
        activity.findViewById(R.id.btnTwitter).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.btnWeb).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.webView_table_layout).getVisibility());
        // The first cell shows the host without its www prefix.
        assertEquals("tunes.example", ((TextView) activity.findViewById(R.id.table_tv1)).getText().toString());
    }

    @Test
    public void theWebScreenLoadsItsLinkUnderTheSongsTitle() {
        MainActivityTest.start(null);
        // The web screen takes its title from the header, so the title is set before the screen
        // starts.
        HeaderLayout.headerTitle.setText("Tour Dates");
        Intent link = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtra("url", "https://www.tunes.example/seankingston");
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, link).setup().get();
        assertEquals("https://www.tunes.example/seankingston", shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
        assertEquals("Tour Dates", WebViewActivity.titleView.getText().toString());
    }
}
