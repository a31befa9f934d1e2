// Stand-in for the Spotify Android SDK (authentication): a login result.
package com.spotify.sdk.android.authentication;

public class AuthenticationResponse {
    public enum Type {
        TOKEN, ERROR, EMPTY
    }

    private final Type type;
    private final String accessToken;

    AuthenticationResponse(Type type, String accessToken) {
        this.type = type;
        this.accessToken = accessToken;
    }

    public Type getType() {
        return type;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
