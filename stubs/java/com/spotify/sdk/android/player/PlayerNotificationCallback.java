// Stand-in for the Spotify Android SDK (player): playback events.
package com.spotify.sdk.android.player;

public interface PlayerNotificationCallback {
    enum EventType {
        PLAY, PAUSE, TRACK_CHANGED, END_OF_CONTEXT
    }

    enum ErrorType {
        ERROR_PLAYBACK
    }

    void onPlaybackEvent(EventType eventType, PlayerState playerState);

    void onPlaybackError(ErrorType errorType, String errorDetails);
}
