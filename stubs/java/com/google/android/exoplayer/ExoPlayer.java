// Stand-in for ExoPlayer 1 (com.google.android.exoplayer.ExoPlayer): a player with ExoPlayer's
// states, whose playback is handed to android.media.MediaPlayer (ExoPlayerImpl).
package com.google.android.exoplayer;

import android.content.Context;
import android.net.Uri;

public interface ExoPlayer {
    int STATE_IDLE = 1;
    int STATE_PREPARING = 2;
    int STATE_BUFFERING = 3;
    int STATE_READY = 4;
    int STATE_ENDED = 5;

    interface Listener {
        void onPlayerStateChanged(boolean playWhenReady, int playbackState);

        void onPlayerError(Exception error);
    }

    final class Factory {
        public static ExoPlayer newInstance() {
            return new ExoPlayerImpl();
        }
    }

    void addListener(Listener listener);

    /** Prepares playback of the media at uri, requested with the given user agent. */
    void prepare(Context context, Uri uri, String userAgent);

    void setPlayWhenReady(boolean playWhenReady);

    boolean getPlayWhenReady();

    void seekTo(long positionMs);

    void stop();

    void release();

    int getPlaybackState();

    long getCurrentPosition();

    long getDuration();

    int getBufferedPercentage();
}
