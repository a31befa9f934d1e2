/*
 * Handles a video deep link. When a web tab exists (webPosition is not -1), it moves the pager to
 * that tab, starts YouTubeViewActivity with the id and records the deep link. With no web tab,
 * nothing happens and no analytics event is sent.
 */
package mobi.quarador.music.standard;

import android.content.Intent;

import mobi.quarador.music.standard.mainView.pager.MainTabsHost;
import mobi.quarador.music.standard.util.YouTubeViewActivity;
import mobi.quarador.music.standard.util.analytics.AnalyticsEvents;

final class OpenVideoRunnable implements Runnable {
    final MainActivity activity;
    final String videoId;

    OpenVideoRunnable(MainActivity activity, String str) {
        this.activity = activity;
        videoId = str;
    }

    @Override
    public final void run() {
        if (MainActivity.webPosition != -1) {
            MainTabsHost.pager.setCurrentItem(MainActivity.webPosition);
            Intent intent = new Intent(activity, YouTubeViewActivity.class);
            // YouTubeViewActivity receives the id under the "videoId" extra key.
            intent.putExtra("videoId", this.videoId);
            activity.startActivity(intent);
            AnalyticsEvents.writeDeepLink("open_video&youtubeid", this.videoId);
            AnalyticsEvents.sendDeepLink();
        }
    }
}
