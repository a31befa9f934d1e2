/*
 * Updates the main screen when the playlist drawer opens. It expands the app bar, gives the header
 * a minimum height, shows the song title in place of the page name, and sets the activity's
 * panelExpanded flag. It shows the footer and the static ads layout when they apply, then starts
 * the music service. DrawerCloseListener undoes these changes on the same views and flag.
 */
package mobi.quarador.music.standard;

import android.support.design.widget.AppBarLayout;
import android.view.View;

import quarador.android.a083seankingston.R;

import mobi.quarador.music.aggregate.PlaylistAggregator;
import mobi.quarador.music.standard.share2.ShareHolder;
import mobi.quarador.music.standard.mainView.OpenListener;
import mobi.quarador.music.standard.mainView.pager.MainTabsHost;

final class DrawerOpenListener implements OpenListener {
    final MainActivity activity;

    DrawerOpenListener(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onOpen() {
        ((AppBarLayout)this.activity.findViewById(R.id.appBarLayout)).setExpanded(true);
        // The minimum height is 9% of the screen height, truncated by the int cast; for example,
        // 1920 gives 172.8, which becomes 172.
        MainActivity.headerLayout.setMinimumHeight((int)(DrawerBaseActivity.screenHeight * 0.09));
        this.activity.findViewById(R.id.page_name_text_view).setVisibility(View.GONE);
        this.activity.findViewById(R.id.text_songtitle).setVisibility(View.VISIBLE);
        // Set before the footer check, so the flag is already true whenever the footer is shown
        // below.
        this.activity.panelExpanded = true;
        MainActivity.headerLayout.arrowImage.setImageResource(R.drawable.cover_arrow_up);
        // This is the same three-way condition as on close, so the footer is shown on open exactly
        // when it would be hidden on close.
        if(this.activity.currentPage != null || this.activity.adsPending || "LocalYoutube".equals(MainTabsHost.currentTitle)) {
            View findViewById = this.activity.findViewById(R.id.footer_layout);
            // Showing happens only when the footer is not already visible, and the ads layout
            // becomes visible together with it.
            if(!findViewById.isShown()) {
                findViewById.setVisibility(View.VISIBLE);
                ShareHolder shareHolder = this.activity.shareHolder;
                boolean b2 = this.activity.panelExpanded;
                MainActivity.adsLayout.setVisibility(View.VISIBLE);
            }
        }
        else {
            ShareHolder shareHolder2 = this.activity.shareHolder;
            boolean b3 = this.activity.panelExpanded;
        }
        // Called on every open, whatever happened to the footer.
        PlaylistAggregator.instance.startMusicService();
    }
}
