package mobi.quarador.music.standard.playback;

/**
 * Start and stop of playback.
 */
public interface PlaybackListener {
    void onStart();

    void onStop();
}
