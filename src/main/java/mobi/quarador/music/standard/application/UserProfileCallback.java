/*
 * Handles the reply to the user-profile POST sent by SysApplication.fetchUserProfile. A successful
 * body is decrypted with CryptoUtil and parsed as JSON. Only when its response flag is true and an
 * id is present does it store the id and current_heart through the shared editor, update
 * SysApplication.userId, ask MainActivity to play the header subtitle, and notify the listener.
 * Every other outcome is logged or ignored without calling the listener.
 */
package mobi.quarador.music.standard.application;

import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

import mobi.quarador.music.standard.MainActivity;
import mobi.quarador.music.standard.crypto.CryptoUtil;
import mobi.quarador.music.standard.mainView.HeaderLayout;

import org.json.JSONObject;

final class UserProfileCallback implements Callback {
    final SysApplication application;
    final SharedPreferences.Editor editor;
    final NetworkStateListener callback;

    UserProfileCallback(SysApplication application, SharedPreferences.Editor editor, NetworkStateListener callback) {
        this.application = application;
        this.editor = editor;
        this.callback = callback;
    }

    @Override
    public final void onFailure(Request request, IOException e) {
        Log.e(SysApplication.TAG, "getUserProfile - onFailure: " + e);
        SysApplication.noOp();
    }

    @Override
    public final void onResponse(Response response) {
        if (response.isSuccessful()) {
            try {
                // string() reads the whole body and closes it, so only the unsuccessful branch
                // closes the body explicitly.
                String encryptedResp = response.body().string();
                if (!TextUtils.isEmpty(encryptedResp)) {
                    String responseStr = CryptoUtil.decrypt(encryptedResp);
                    JSONObject json = new JSONObject(responseStr);
                    // A missing response key and a JSON null are both skipped. A value that is not
                    // boolean makes getBoolean throw, and the catch below logs it.
                    if (!json.isNull("response") && json.getBoolean("response")) {
                        if (!json.isNull("id")) {
                            long userId = json.getLong("id");
                            this.editor.putLong("userId", userId);
                            SysApplication.userId = userId;
                            // A missing current_heart makes getString throw after userId is
                            // already set in memory but before commit, so neither value reaches
                            // the preferences.
                            String currentHeart = json.getString("current_heart");
                            this.editor.putString("Hearts", currentHeart);
                            // commit writes userId and Hearts together, synchronously.
                            this.editor.commit();
                            MainActivity.getInstance().playSong(HeaderLayout.headerSubtitle);
                            // The listener may be null here, unlike fetchSubscriptions, which
                            // calls it without a check.
                            if (this.callback != null) {
                                this.callback.onNetworkChecked();
                            }
                        }
                    }
                }
            } catch (Exception e) {
                Log.e(SysApplication.TAG, "getUserProfile - onResponse - Exception: " + e);
            }
        } else {
            Log.e(SysApplication.TAG, "getUserProfile - onResponse not successful: " + response);
            try {
                response.body().close();
            } catch (IOException e) {
                Log.e(SysApplication.TAG, "getUserProfile - onResponse - close: " + e);
            }
        }
    }
}
