/*
 * Updates the main screen when the playlist drawer closes. It collapses the header, shows the page
 * name instead of the song title, and clears the activity's shared panelExpanded flag. It hides
 * the footer and the static ads layout when they apply, then starts the music service and flushes
 * daily stats. DrawerOpenListener does the reverse on the same views and flag.
 */
package mobi.quarador.music.standard;

import android.view.View;

import quarador.android.a083seankingston.R;

import mobi.quarador.music.aggregate.PlaylistAggregator;
import mobi.quarador.music.standard.share2.ShareHolder;
import mobi.quarador.music.standard.mainView.SimpleTrigger;
import mobi.quarador.music.standard.mainView.pager.MainTabsHost;
import mobi.quarador.music.standard.util.analytics.AnalyticsEvents;

final class DrawerCloseListener implements SimpleTrigger {
    final MainActivity activity;

    DrawerCloseListener(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onUpdate() {
        // Zero removes the minimum height that DrawerOpenListener sets while the drawer is open.
        MainActivity.headerLayout.setMinimumHeight(0);
        this.activity.findViewById(R.id.page_name_text_view).setVisibility(View.VISIBLE);
        this.activity.findViewById(R.id.text_songtitle).setVisibility(View.GONE);
        this.activity.panelExpanded = false;
        MainActivity.headerLayout.arrowImage.setImageResource(R.drawable.cover_arrow_down);
        final View findViewById = this.activity.findViewById(R.id.footer_layout);
        // The footer is handled only while a page is open, ads are pending, or the current tab
        // title is "LocalYoutube"; in any other case the footer keeps whatever visibility it has.
        if(this.activity.currentPage != null || this.activity.adsPending || "LocalYoutube".equals(MainTabsHost.currentTitle)) {
            // The isShown check means a footer that is already hidden is left alone, and the ads
            // layout is hidden only together with a visible footer.
            if(findViewById.isShown()) {
                findViewById.setVisibility(View.GONE);
                ShareHolder shareHolder = this.activity.shareHolder;
                boolean b2 = this.activity.panelExpanded;
                MainActivity.adsLayout.setVisibility(View.GONE);
            }
        }
        else {
            ShareHolder shareHolder2 = this.activity.shareHolder;
            boolean b3 = this.activity.panelExpanded;
        }
        // Runs on both branches, so the footer is redrawn even when its visibility did not change.
        findViewById.invalidate();
        // Runs after every close, whatever happened to the footer.
        PlaylistAggregator.instance.startMusicService();
        AnalyticsEvents.flushDailyStats();
    }
}
