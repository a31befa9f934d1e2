// Stand-in for ExoPlayer 1's demo player (com.google.android.exoplayer.demo.player.DemoPlayer):
// wraps an ExoPlayer built by a RendererBuilder and reports its state changes and errors to its
// listeners. Its fields are public: the app's copy works on them directly.
package com.google.android.exoplayer.demo.player;

import android.view.Surface;

import com.google.android.exoplayer.ExoPlayer;
import com.google.android.exoplayer.util.PlayerControl;

import java.util.concurrent.CopyOnWriteArrayList;

public class DemoPlayer implements ExoPlayer.Listener {
    public interface RendererBuilder {
        void buildRenderers(DemoPlayer player);
    }

    public interface Listener {
        void onStateChanged(boolean playWhenReady, int playbackState);

        void onError(Exception e);
    }

    public static final int RENDERER_BUILDING_STATE_IDLE = 1;
    public static final int RENDERER_BUILDING_STATE_BUILDING = 2;
    public static final int RENDERER_BUILDING_STATE_BUILT = 3;

    public final RendererBuilder rendererBuilder;
    public final ExoPlayer exoPlayer;
    public final PlayerControl playerControl;
    public final CopyOnWriteArrayList<Listener> listeners = new CopyOnWriteArrayList<>();
    public int rendererBuildingState = RENDERER_BUILDING_STATE_IDLE;
    public Surface surface;
    public Object videoRenderer;
    public Object videoFormat;
    private int lastReportedPlaybackState = ExoPlayer.STATE_IDLE;
    private boolean lastReportedPlayWhenReady;

    public DemoPlayer(RendererBuilder rendererBuilder) {
        this.rendererBuilder = rendererBuilder;
        exoPlayer = ExoPlayer.Factory.newInstance();
        exoPlayer.addListener(this);
        playerControl = new PlayerControl(exoPlayer);
    }

    /** Called by the renderer builder once the media is handed to the player. */
    public void onRenderers() {
        // Takes no renderers: the library's onRenderers receives the built renderers and prepares
        // the player with them, while here the builder has already prepared it.
        rendererBuildingState = RENDERER_BUILDING_STATE_BUILT;
        maybeReportPlayerState();
    }

    public void seekTo(long positionMs) {
        exoPlayer.seekTo(positionMs);
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        exoPlayer.setPlayWhenReady(playWhenReady);
    }

    /**
     * The library's DemoPlayer also reports PREPARING when the renderers are built but the player
     * is still IDLE, whereas this stub passes IDLE through.
     */
    public int getPlaybackState() {
        if (rendererBuildingState == RENDERER_BUILDING_STATE_BUILDING) {
            return ExoPlayer.STATE_PREPARING;
        }
        return exoPlayer.getPlaybackState();
    }

    public void maybeReportPlayerState() {
        boolean playWhenReady = exoPlayer.getPlayWhenReady();
        int playbackState = getPlaybackState();
        if (lastReportedPlayWhenReady != playWhenReady || lastReportedPlaybackState != playbackState) {
            for (Listener listener : listeners) {
                listener.onStateChanged(playWhenReady, playbackState);
            }
            lastReportedPlayWhenReady = playWhenReady;
            lastReportedPlaybackState = playbackState;
        }
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int state) {
        maybeReportPlayerState();
    }

    @Override
    public void onPlayerError(Exception error) {
        rendererBuildingState = RENDERER_BUILDING_STATE_IDLE;
        for (Listener listener : listeners) {
            listener.onError(error);
        }
    }
}
