package mobi.quarador.music.standard.mainView.adapter;

import android.text.TextUtils;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import mobi.quarador.music.standard.util.ResponseCallback;

/**
 * Writes the outcome into the caller's one-element array. Only JSON with response true counts;
 * empty, "fail", malformed or false replies leave it false. AddLikeTask reads the array as soon as
 * likeNotification returns.
 */
final class LikeResponseCallback implements ResponseCallback {
    final AddLikeTask outer;
    final boolean[] success;

    LikeResponseCallback(AddLikeTask outer, boolean[] success) {
        this.outer = outer;
        this.success = success;
    }

    @Override
    public final void onResult(String result) {
        if (!TextUtils.isEmpty(result) && !"fail".equalsIgnoreCase(result)) {
            try {
                JSONObject json = new JSONObject(result);
                boolean getStatus = json.getBoolean("response");
                if (getStatus) {
                    success[0] = true;
                } else {
                    Log.e("NotzzListAdapter", "Fail: callBack = " + result);
                }
            } catch (JSONException e) {
                Log.e("NotzzListAdapter", "JSONException: " + e);
            }
        }
    }
}
