package mobi.quarador.music.standard.player;

/**
 * What SpotifyManager reports to the music service about the Spotify player.
 */
public interface SpotifyCallback {
    void onTrackReady();

    void onTrackEnded();

    void onPlaybackError();

    void onPlaybackPaused();

    void onConnectionLost();
}
