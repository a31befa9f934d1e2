// Stand-in for ExoPlayer 1's player implementation: hands playback to android.media.MediaPlayer
// and reports ExoPlayer's states (idle, buffering while preparing, ready, ended) and errors to its
// listeners on the main thread.
package com.google.android.exoplayer;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

final class ExoPlayerImpl implements ExoPlayer {
    private final CopyOnWriteArrayList<Listener> listeners = new CopyOnWriteArrayList<>();
    private MediaPlayer mediaPlayer;
    private int state = STATE_IDLE;
    private boolean playWhenReady;
    private long pendingSeekMs;
    private int bufferedPercentage;

    @Override
    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    /**
     * Unlike ExoPlayer 1, which is prepared with track renderers, this stub opens uri itself
     * through MediaPlayer, sends userAgent as the User-Agent header, and reports BUFFERING rather
     * than PREPARING until MediaPlayer is prepared.
     */
    @Override
    public void prepare(Context context, Uri uri, String userAgent) {
        stop();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (pendingSeekMs > 0) {
                    mp.seekTo((int) pendingSeekMs);
                }
                setState(STATE_READY);
                if (playWhenReady) {
                    mp.start();
                }
            }
        });
        mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                bufferedPercentage = percent;
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                setState(STATE_ENDED);
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                fail(new java.io.IOException("MediaPlayer error " + what + "/" + extra));
                return true;
            }
        });
        try {
            Map<String, String> headers = new HashMap<>();
            headers.put("User-Agent", userAgent);
            mediaPlayer.setDataSource(context, uri, headers);
            // Listeners hear of BUFFERING before prepare returns, where the library delivers state
            // changes later through its event handler.
            setState(STATE_BUFFERING);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            fail(e);
        }
    }

    private void fail(Exception e) {
        stop();
        for (Listener l : listeners) {
            l.onPlayerError(e);
        }
    }

    private void setState(int newState) {
        state = newState;
        for (Listener l : listeners) {
            l.onPlayerStateChanged(playWhenReady, state);
        }
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady == playWhenReady) {
            return;
        }
        this.playWhenReady = playWhenReady;
        if (mediaPlayer != null && (state == STATE_READY)) {
            if (playWhenReady) {
                mediaPlayer.start();
            } else {
                mediaPlayer.pause();
            }
        }
        for (Listener l : listeners) {
            l.onPlayerStateChanged(playWhenReady, state);
        }
    }

    @Override
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    @Override
    public void seekTo(long positionMs) {
        pendingSeekMs = positionMs;
        if (mediaPlayer != null && state == STATE_READY) {
            // Positions reach MediaPlayer cast to int, where the library keeps the long value.
            mediaPlayer.seekTo((int) positionMs);
        }
    }

    @Override
    public void stop() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        state = STATE_IDLE;
    }

    @Override
    public void release() {
        stop();
        listeners.clear();
    }

    @Override
    public int getPlaybackState() {
        return state;
    }

    @Override
    public long getCurrentPosition() {
        return mediaPlayer != null && state >= STATE_READY ? mediaPlayer.getCurrentPosition() : pendingSeekMs;
    }

    @Override
    public long getDuration() {
        return mediaPlayer != null && state >= STATE_READY ? mediaPlayer.getDuration() : -1;
    }

    @Override
    public int getBufferedPercentage() {
        return bufferedPercentage;
    }
}
