/*
 * Streams audio from mediaUrl through ExoPlayer's DemoPlayer, wiring it to a MediaController, a
 * PlayerListener and audio focus. context, mediaUrl, mediaController and audioManager must be set
 * before the first togglePlayback, which builds the player lazily. State callbacks drive a retry
 * that rebuilds the player when state 3 lasts five seconds, and an audio focus request on state 4;
 * AudioFocusListener writes back focusState and resumeAfterFocus.
 */
package mobi.quarador.music.standard.util;

import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.widget.MediaController;
import android.widget.Toast;

import com.google.android.exoplayer.demo.player.DemoPlayer;
import com.google.android.exoplayer.demo.player.DemoPlayer.Listener;
import com.google.android.exoplayer.demo.player.ExtractorRendererBuilder;
import com.google.android.exoplayer.util.Util;

import quarador.android.a083seankingston.R;

import mobi.quarador.music.standard.util.extendobject.ToastUtils;

public final class MusicPlayer implements Listener {
    private boolean needsPrepare;
    private boolean pendingPause;

    private Handler handler = new Handler();
    /**
     * Posted from onStateChanged and cancelled on state 4; when it runs it discards and rebuilds
     * the player.
     */
    private Runnable retryTask = new PlaybackRetryTask(MusicPlayer.this);

    /**
     * Position handed to a newly built player.
     */
    private long seekPosition;

    public Context context;

    public AudioManager audioManager;
    public String mediaUrl;
    public DemoPlayer player;
    public MediaController mediaController;
    public PlayerListener listener;
    public AudioFocusListener focusListener = new AudioFocusListener(MusicPlayer.this);

    FocusState focusState = FocusState.NONE;
    boolean resumeAfterFocus = false;

    public static MusicPlayer instance;

    /**
     * Returns false whenever there is no player or no player.playerControl, so it is safe to ask before the
     * first start or after release.
     */
    public final boolean isPlaying() {
        boolean playing = false;
        if (player != null && player.playerControl != null) {
            playing = player.playerControl.isPlaying();
        } else {
            new StringBuilder("isPlaying - false - player: ").append(player);
        }
        return playing;
    }

    /**
     * false pauses when playing and otherwise starts or resumes; true discards the player and
     * builds a fresh one from position 0.
     */
    public final void togglePlayback(boolean entirely) {
        pendingPause = false;
        if (!entirely) {
            if (isPlaying()) {
                player.playerControl.pause();
            } else {
                startPlayer();
            }
        } else {
            release();
            startPlayer();
        }
    }

    private void startPlayer() {
        // A player exists only between a build here and release, so this runs on the first start
        // and after every release.
        if (player == null) {
            String userAgent = Util.getUserAgent(context, "escapex ExoPlayer");

            ExtractorRendererBuilder dataSource = new ExtractorRendererBuilder(context, userAgent, Uri.parse(mediaUrl));
            player = new DemoPlayer(dataSource);

            player.listeners.add(this);

            player.seekTo(seekPosition);
            needsPrepare = true;

            mediaController.setMediaPlayer(player.playerControl);
            mediaController.setEnabled(true);
        }
        // needsPrepare is set only when the player is created, so renderers are built once per
        // player, not on each resume.
        if (needsPrepare) {
            DemoPlayer p = player;
            if (p.rendererBuildingState == 3) {
                p.exoPlayer.stop();
            }
            p.videoFormat = null;
            p.videoRenderer = null;
            p.rendererBuildingState = 2;
            p.maybeReportPlayerState();
            p.rendererBuilder.buildRenderers(p);
            needsPrepare = false;
        }
        player.setPlayWhenReady(true);
    }

    private boolean pauseIfPending() {
        boolean paused = false;
        // Returning true makes onStateChanged return early, so the listener is not told about that
        // state.
        if (pendingPause) {
            player.setPlayWhenReady(false);
            paused = true;
        }
        return paused;
    }

    @Override public final void onStateChanged(boolean playWhenReady, int playbackState) {
        String stateString = "playWhenReady: " + playWhenReady + ", playbackState: ";
        switch (playbackState) {
            case 5 :
                break;
            case 1 :
                // State 1 frees the player so the next start builds a new one.
                release();
                break;
            case 2 :
                break;
            case 3 :
                if (!pauseIfPending()) {
                    // restart playback if it is still buffering after 5 seconds
                    handler.postDelayed(retryTask, 5000L);
                } else {
                    return;
                }
                break;
            case 4 :
                // Reaching state 4 cancels any pending retry; focus is requested only when
                // playback is wanted and not already held.
                handler.removeCallbacks(retryTask);
                if (!pauseIfPending()) {
                    if (playWhenReady && focusState != FocusState.FOCUSED) {
                        audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
                    }
                } else {
                    return;
                }
                break;
            default :
                break;
        }
        if (listener != null) {
            listener.onStateChanged(playbackState);
        }
    }

    @Override public final void onError(Exception e) {
        Log.e("MusicExoPlayer", "onError - Exception: " + e);
        // Errors show a long toast before the listener hears of them; the player itself is left as
        // it is.
        ToastUtils.makeCustomToast(context, context.getString(R.string.radio_stream_error), Toast.LENGTH_LONG).show();
        if (listener != null) {
            listener.onError();
        }
    }

    /**
     * Releases the player if it exists.
     */
    public final void release() {
        if (player != null) {
            // seekPosition is cleared before the player is dropped, and nulling player makes
            // startPlayer build a new one from the beginning next time.
            seekPosition = 0;

            DemoPlayer p = player;
            p.rendererBuildingState = 1;
            p.surface = null;
            p.exoPlayer.release();

            player = null;
        }
    }
}
