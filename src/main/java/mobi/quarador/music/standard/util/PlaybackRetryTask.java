package mobi.quarador.music.standard.util;

/**
 * Retry task that restarts playback when it is stuck buffering.
 */
final class PlaybackRetryTask implements Runnable {
    final MusicPlayer owner;

    PlaybackRetryTask(MusicPlayer player) {
        owner = player;
    }

    /**
     * togglePlayback(true) releases again, which does nothing here, then starts a new player from
     * 0.
     */
    @Override public void run() {
        owner.release();
        owner.togglePlayback(true);
    }
}
