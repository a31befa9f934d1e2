/*
 * Counts stat R01 and the Playlist_BottomRight event, then clicks the drawer's static search icon,
 * so the event acts like a search tap.
 */
package mobi.quarador.music.standard;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.mainView.SimpleCallback;
import mobi.quarador.music.standard.mainView.SlidingDrawLayout;
import mobi.quarador.music.standard.util.analytics.AnalyticsEvents;

final class AlertButtonCallback implements SimpleCallback {
    final MainActivity activity;

    AlertButtonCallback(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onEvent() {
        SysApplication.incrementStat("R01");
        AnalyticsEvents.calcData("Playlist_BottomRight");
        // performClick runs the icon's own click listener and needs searchIcon to be set already.
        SlidingDrawLayout.searchIcon.performClick();
    }
}
