// Stand-in for the Facebook Android SDK: Graph API requests. The "me" request is answered from the
// signed-in token (the user's id) and the profile name a test gives; without a current token it
// answers an error and no object.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public final class GraphRequest {
    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    public static String userName;

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    /**
     * Unlike the Facebook SDK, which fetches the user from the Graph API over the network, this
     * stub answers locally from the token's user id and the static userName.
     */
    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                JSONObject me = null;
                String error = "no valid access token";
                if (accessToken != null && accessToken == AccessToken.getCurrentAccessToken()) {
                    try {
                        me = new JSONObject();
                        String fields = parameters.getString("fields", "id");
                        if (fields.contains("id")) {
                            me.put("id", accessToken.getUserId());
                        }
                        if (fields.contains("name") && userName != null) {
                            me.put("name", userName);
                        }
                        error = null;
                    } catch (JSONException e) {
                        me = null;
                        error = e.toString();
                    }
                }
                callback.onCompleted(me, new GraphResponse(me, error));
            }
        });
    }
}
