// Stand-in for the Spotify Android SDK (player): answer to getPlayerState.
package com.spotify.sdk.android.player;

public interface PlayerStateCallback {
    void onPlayerState(PlayerState playerState);
}
