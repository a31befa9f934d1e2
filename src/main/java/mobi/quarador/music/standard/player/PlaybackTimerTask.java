/*
 * Runnable held by SpotifyManager as playbackTimer. Each run counts whether the app was judged
 * foreground or background, records the matching analytics datum, then sends a Spotify playback
 * event.
 */
package mobi.quarador.music.standard.player;

import mobi.quarador.music.standard.util.ForegroundTracker;
import mobi.quarador.music.standard.util.analytics.AnalyticsEvents;

final class PlaybackTimerTask implements Runnable {

    final SpotifyManager manager;

    PlaybackTimerTask(SpotifyManager manager){
        this.manager=manager;
    }

    @Override
    public void run() {
        // Exactly one of the two counters grows on every run, depending on what
        // checkForegroundChange returns.
        if (ForegroundTracker.instance.checkForegroundChange()) {
            manager.foregroundCount++;
            AnalyticsEvents.calcData("PTS_foreground");
        } else {
            manager.backgroundCount++;
            AnalyticsEvents.calcData("PTS_background");
        }
        AnalyticsEvents.sendPlaySpotify();
    }



}
