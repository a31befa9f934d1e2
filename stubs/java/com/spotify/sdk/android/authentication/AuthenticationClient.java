// Stand-in for the Spotify Android SDK (authentication). There is no Spotify app or login page: the
// login activity is asked for by its intent (nothing answers it but a test), and a result intent
// without an access token reads as no login.
package com.spotify.sdk.android.authentication;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class AuthenticationClient {
    public static final String EXTRA_ACCESS_TOKEN = "access_token";

    public static void openLoginActivity(Activity activity, int requestCode, AuthenticationRequest request) {
        Intent intent = new Intent().setClassName(activity, "com.spotify.sdk.android.authentication.LoginActivity")
                .putExtra("client_id", request.clientId)
                .putExtra("redirect_uri", request.redirectUri)
                .putExtra("scopes", request.scopes);
        activity.startActivityForResult(intent, requestCode);
    }

    public static AuthenticationResponse getResponse(int resultCode, Intent intent) {
        String token = intent == null ? null : intent.getStringExtra(EXTRA_ACCESS_TOKEN);
        if (resultCode != Activity.RESULT_OK) {
            return new AuthenticationResponse(AuthenticationResponse.Type.ERROR, null);
        }
        return token == null ? new AuthenticationResponse(AuthenticationResponse.Type.EMPTY, null)
                : new AuthenticationResponse(AuthenticationResponse.Type.TOKEN, token);
    }

    public static void clearCookies(Context context) {
        android.webkit.CookieManager.getInstance().removeAllCookies(null);
    }
}
