// Stand-in for the Spotify Android SDK (player): a snapshot of the player.
package com.spotify.sdk.android.player;

public class PlayerState {
    public boolean playing;
    public String trackUri;
    public int positionInMs;
    public int durationInMs;
}
