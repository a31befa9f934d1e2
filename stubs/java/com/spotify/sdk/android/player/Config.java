// Stand-in for the Spotify Android SDK (player): what a player is built from.
package com.spotify.sdk.android.player;

import android.content.Context;

public class Config {
    final Context context;
    final String oauthToken;
    final String clientId;

    public Config(Context context, String oauthToken, String clientId) {
        this.context = context;
        this.oauthToken = oauthToken;
        this.clientId = clientId;
    }
}
