/*
 * Handles the HTTP reply to a GCM registration request and records the outcome in
 * MainActivity.preferences2. A successful response marks registration complete and stores regId.
 * An unsuccessful status or a transport failure marks it incomplete and leaves any stored
 * GCM_REG_LAST_ID as it was.
 */
package mobi.quarador.music.standard;

import android.content.SharedPreferences;
import android.util.Log;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.crypto.CryptoUtil;

final class GcmRegistrationCallback implements Callback {
    final String regId;

    GcmRegistrationCallback(String str) {
        regId = str;
    }

    @Override
    public final void onResponse(Response response) {
        if (response.isSuccessful()) {
            // State is saved before the body is read, so a read or decrypt exception is only
            // logged and does not undo the completed flag.
            saveRegistrationState(true);
            try {
                String body = response.body().string();
                new StringBuilder("regGCMToServer - onResponse: ").append(CryptoUtil.decrypt(body));
                return;
            } catch (Exception e) {
                Log.e(MainActivity.TAG, "regGCMToServer - onResponse - Exception: " + e);
                return;
            }
        }
        Log.e(MainActivity.TAG, "regGCMToServer - onResponse not successful: " + response);
        try {
            // The body of an unsuccessful response is never read, so it is closed here. A failure
            // to close is only logged, and the state is still saved afterward.
            response.body().close();
        } catch (IOException e) {
            Log.e(MainActivity.TAG, "regGCMToServer - onResponse - close: " + e);
        }
        saveRegistrationState(false);
    }

    @Override
    public final void onFailure(Request request, IOException iOException) {
        Log.e(MainActivity.TAG, "regGCMToServer - onFailure: " + iOException);
        SysApplication.getInstance();
        SysApplication.noOp();
        saveRegistrationState(false);
    }

    private void saveRegistrationState(boolean complete) {
        SharedPreferences.Editor editor = MainActivity.preferences2.edit();
        editor.putBoolean("GCM_REG_EMU_COMPLETE", complete);
        if (complete) {
            editor.putString("GCM_REG_LAST_ID", regId);
        }
        // apply writes asynchronously instead of blocking the callback thread as commit would.
        editor.apply();
    }
}
