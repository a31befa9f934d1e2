/*
 * The one-element array lets whoever built this callback read the id after onResult. A reply
 * without a true "response", or with a missing or null "id", leaves both values unchanged.
 */
package mobi.quarador.music.aws;

import android.util.Log;

import org.json.JSONObject;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.ResponseCallback;

/**
 * Takes the "id" of a user_profile reply into the caller's slot and SysApplication.userId.
 */
final class UserIdCallback implements ResponseCallback {
    final DynamoManager manager;
    final long[] userId;

    UserIdCallback(DynamoManager manager, long[] userId) {
        this.manager = manager;
        this.userId = userId;
    }

    @Override
    public final void onResult(String str) {
        try {
            JSONObject json = new JSONObject(str);
            if (json.optBoolean("response") && !json.isNull("id")) {
                userId[0] = json.getLong("id");
                SysApplication.userId = userId[0];
            }
        } catch (Exception e) {
            Log.e("DDBManager", "getMyUserId - Exception: " + e);
        }
    }
}
