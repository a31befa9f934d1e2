/*
 * Handles a deep link that plays a song. The link's "songid" is compared with each playlist
 * entry's coverUrl; a match is marked local, the aggregator adapter is refreshed, playback starts
 * through PlaylistManager and an analytics event is recorded. The sliding layout's search icon is
 * clicked at the end whether or not any song matched.
 */
package mobi.quarador.music.standard;

import android.text.TextUtils;

import java.util.List;
import java.util.Map;

import mobi.quarador.music.aggregate.PlaylistAggregator;
import mobi.quarador.music.aggregate.model.PackageSong;
import mobi.quarador.music.aggregate.model.PlaylistManager;
import mobi.quarador.music.standard.mainView.SlidingDrawLayout;
import mobi.quarador.music.standard.util.analytics.AnalyticsEvents;

final class OpenPlaylistSongRunnable implements Runnable {
    final MainActivity activity;
    final Map deepLinkData;

    OpenPlaylistSongRunnable(MainActivity activity, Map map) {
        this.activity = activity;
        deepLinkData = map;
    }

    @Override
    public final void run() {
        String songId;
        List playlist = PlaylistManager.peekInstance().playlist;
        if (this.deepLinkData.get("songid") != null) {
            songId = (String) this.deepLinkData.get("songid");
        } else {
            // An empty id matches nothing, because the loop checks TextUtils.isEmpty first, so
            // only the search-icon click runs.
            songId = "";
        }
        // The loop does not stop at the first match: each match refreshes the adapter, calls
        // playItem and sends its own event.
        for (PackageSong packageSong : (List<PackageSong>) playlist) {
            String coverUrl = packageSong.coverUrl;
            if (!TextUtils.isEmpty(songId) && songId.equals(coverUrl)) {
                // isLocal is set before notifyDataSetChanged so the refreshed rows show the new
                // value.
                packageSong.isLocal = true;
                PlaylistAggregator.instance.adapter.notifyDataSetChanged();
                PlaylistManager.peekInstance().playItem(packageSong);
                AnalyticsEvents.writeDeepLink("open_playlist&songid", songId);
                AnalyticsEvents.sendDeepLink();
            }
        }
        SlidingDrawLayout.searchIcon.performClick();
    }
}
