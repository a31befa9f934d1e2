/*
 * Handles a deep link that opens one notzz entry. When a notzz tab exists, it reads "notzzid" from
 * the link data, loads that entry through NotzzFragment, then writes and sends a deep-link
 * analytics event.
 */
package mobi.quarador.music.standard;

import java.util.Map;

import mobi.quarador.music.standard.mainView.NotzzFragment;
import mobi.quarador.music.standard.util.analytics.AnalyticsEvents;

final class OpenNotzzRunnable implements Runnable {
    final MainActivity activity;
    final Map deepLinkData;

    OpenNotzzRunnable(MainActivity activity, Map map) {
        this.activity = activity;
        deepLinkData = map;
    }

    @Override
    public final void run() {
        long notzzid = -1;
        if (MainActivity.notzzPosition != -1) {
            if (this.deepLinkData.get("notzzid") != null) {
                notzzid = Long.parseLong((String) this.deepLinkData.get("notzzid"));
            }
            // A missing id leaves notzzid at -1, and ids of zero or below open nothing, so "0"
            // sends no event.
            if (notzzid > 0) {
                NotzzFragment.loadSingleNotzz(MainActivity.getInstance().getApplicationContext(), notzzid);
                AnalyticsEvents.writeDeepLink("open_notzz&notzzid", String.valueOf(notzzid));
                AnalyticsEvents.sendDeepLink();
            }
        }
    }
}
