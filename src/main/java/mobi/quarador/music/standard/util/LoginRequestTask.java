/*
 * Collects the login fields into a map at construction, posts them encrypted to the login endpoint
 * when run, and reads the JSON answer. A "Response" of OK in any letter case yields the "type"
 * value; anything else yields an error text. The outcome is posted to the main looper, so the
 * StringCallback runs on the UI thread.
 */
package mobi.quarador.music.standard.util;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.TimerTask;

import mobi.quarador.music.standard.util.callback.StringCallback;
import mobi.quarador.music.standard.util.network.NetworkRequest;

/**
 * Sends the signed-in social account to the backend (/EMS/fbu). On the main thread the callback
 * gets the account type the server answers ("ARTIST" for the artist), or the error message.
 */
public final class LoginRequestTask extends TimerTask {
    /**
     * Filled once in the constructor; a null argument is stored as a null value.
     */
    private final Map<String, String> params = new HashMap<>();
    private final StringCallback callback;

    public LoginRequestTask(String loginType, String account, String packageName, String socialId,
                            String nickName, String userIcon, String email, StringCallback callback) {
        params.put("account", account);
        params.put("packagename", packageName);
        params.put("login_type", loginType);
        params.put("social_id", socialId);
        params.put("nick_name", nickName);
        params.put("user_icon", userIcon);
        params.put("email", email);
        this.callback = callback;
    }

    @Override
    public void run() {
        String answer = NetworkRequest.sendPostEncrypt(NetworkRequest.getBaseUrl() + "/EMS/fbu", params);
        String type = null;
        String error = "Login failed";
        try {
            JSONObject json = new JSONObject(answer);
            if ("OK".equalsIgnoreCase(json.optString("Response"))) {
                // optString gives "" when "type" is absent, so an OK answer without it still
                // reaches onResult, with an empty string.
                type = json.optString("type");
            } else if (!TextUtils.isEmpty(json.optString("error_msg"))) {
                error = json.optString("error_msg");
            }
        } catch (Exception e) {
            // no answer or not JSON: the error stays
        }
        // These are final copies, since the posted Runnable can only capture effectively final
        // locals.
        final String result = type;
        final String message = error;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (result != null) {
                    callback.onResult(result);
                } else {
                    callback.onError(message);
                }
            }
        });
    }
}
