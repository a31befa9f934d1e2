// Stand-in for the Spotify Android SDK (player). No Spotify service is reachable: the player keeps
// its own state (track, position, play/pause, measured on the clock) and tells its callbacks of each
// change. It is logged in when built from a token.
package com.spotify.sdk.android.player;

import android.os.SystemClock;

import java.util.ArrayList;
import java.util.List;

public class Player {
    public interface InitializationObserver {
        void onInitialized(Player player);

        void onError(Throwable error);
    }

    private final boolean loggedIn;
    private final List<ConnectionStateCallback> connectionCallbacks = new ArrayList<>();
    private final List<PlayerNotificationCallback> notificationCallbacks = new ArrayList<>();
    private final PlayerState state = new PlayerState();
    private long startedAt;
    boolean shutdown;

    Player(Config config) {
        // Logged in just when the token is non-empty; the SDK logs in through Spotify's service
        // instead.
        loggedIn = config.oauthToken != null && config.oauthToken.length() > 0;
    }

    public boolean isLoggedIn() {
        return loggedIn && !shutdown;
    }

    public void addConnectionStateCallback(ConnectionStateCallback callback) {
        connectionCallbacks.add(callback);
        if (isLoggedIn()) {
            callback.onLoggedIn();
        }
    }

    public void addPlayerNotificationCallback(PlayerNotificationCallback callback) {
        notificationCallbacks.add(callback);
    }

    /**
     * Plays no audio: it only records the URI, resets the position to 0 and fires the events.
     */
    public void play(String uri) {
        state.trackUri = uri;
        state.positionInMs = 0;
        notifyEvent(PlayerNotificationCallback.EventType.TRACK_CHANGED);
        resume();
    }

    public void pause() {
        if (state.playing) {
            state.positionInMs = currentPosition();
            state.playing = false;
            notifyEvent(PlayerNotificationCallback.EventType.PAUSE);
        }
    }

    public void resume() {
        if (!state.playing && state.trackUri != null) {
            startedAt = SystemClock.elapsedRealtime();
            state.playing = true;
            notifyEvent(PlayerNotificationCallback.EventType.PLAY);
        }
    }

    public void seekToPosition(int positionMs) {
        state.positionInMs = positionMs;
        startedAt = SystemClock.elapsedRealtime();
    }

    public void getPlayerState(PlayerStateCallback callback) {
        callback.onPlayerState(snapshot());
    }

    private int currentPosition() {
        return state.playing ? state.positionInMs + (int) (SystemClock.elapsedRealtime() - startedAt) : state.positionInMs;
    }

    private PlayerState snapshot() {
        PlayerState copy = new PlayerState();
        copy.playing = state.playing;
        copy.trackUri = state.trackUri;
        copy.positionInMs = currentPosition();
        // Always 0 here since nothing loads a track, while the SDK reports the track's length.
        copy.durationInMs = state.durationInMs;
        return copy;
    }

    private void notifyEvent(PlayerNotificationCallback.EventType type) {
        for (PlayerNotificationCallback callback : new ArrayList<>(notificationCallbacks)) {
            callback.onPlaybackEvent(type, snapshot());
        }
    }
}
