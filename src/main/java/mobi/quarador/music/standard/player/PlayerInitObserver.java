/*
 * Reacts to the Spotify player finishing initialization by either reporting the track ready or
 * handling a kept session, and reports initialization failures as playback errors. Nothing is
 * forwarded when the manager has no callback.
 */
package mobi.quarador.music.standard.player;

import android.util.Log;

import com.spotify.sdk.android.player.Player;

public final class PlayerInitObserver implements Player.InitializationObserver {

    final SpotifyManager manager;


    public PlayerInitObserver(SpotifyManager manager) {
        this.manager=manager;
    }

    @Override
    public void onInitialized(Player player) {
        if (manager.callback != null) {
            // A kept session, set by GotItListener, leads to the login dialog in interactive mode
            // or a connection-lost report otherwise. A fresh session reports the track ready.
            if (manager.keepSession) {
                if (manager.interactive) {
                    manager.showLoginDialog();
                } else {
                    manager.callback.onConnectionLost();
                }
            } else {
                manager.callback.onTrackReady();
            }
        }
    }

    @Override
    public void onError(Throwable throwable) {
        // Logged even when no callback is set.
        Log.e("SpotifyMusic", "Could not initialize player: " + throwable.getMessage());
        if (manager.callback != null) {
            manager.callback.onPlaybackError();
        }
    }
}
