package mobi.quarador.music.standard.mainView.adapter;

import android.text.TextUtils;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import mobi.quarador.music.standard.util.ResponseCallback;

/**
 * Success is set only for a JSON body whose "response" is true. An empty body, "fail" in any case,
 * false, a missing key or unparsable text all leave it false.
 */
final class LikeResponseCallback implements ResponseCallback {

	final LikeTask parent;
	final boolean[] succeeded;

	LikeResponseCallback(LikeTask parent, boolean[] succeeded) {
		super();
		this.parent = parent;
		this.succeeded = succeeded;
	}

	@Override
	public final void onResult(final String callBack) {
		if (!TextUtils.isEmpty(callBack) && !"fail".equalsIgnoreCase(callBack)) {
			try {
				JSONObject obj = new JSONObject(callBack);
				if (obj.getBoolean("response")) {
					succeeded[0] = true;
				} else {
					Log.e(CommentAdapter2.TAG, "Fail: callBack = " + callBack);
				}

			} catch (JSONException e) {
				Log.e(CommentAdapter2.TAG, "JSONException: " + e);
			}
		}
	}
}
