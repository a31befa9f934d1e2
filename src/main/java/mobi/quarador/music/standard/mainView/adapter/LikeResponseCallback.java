/*
 * Parses a like response into the one-element succeeded array that the calling task also holds, so
 * the task can read the result after the call. Only a non-empty reply other than "fail" whose JSON
 * has "response" true sets it. A false value or a JSON error, a missing key included, is logged
 * under the tag of the task that built it and leaves it false.
 */
package mobi.quarador.music.standard.mainView.adapter;

import android.text.TextUtils;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import mobi.quarador.music.standard.util.ResponseCallback;

final class LikeResponseCallback implements ResponseCallback {

	final LikeTask parent;
	final AddLikeTask outer;
	final boolean[] succeeded;

	LikeResponseCallback(LikeTask parent, boolean[] succeeded) {
		super();
		this.parent = parent;
		this.outer = null;
		this.succeeded = succeeded;
	}

	LikeResponseCallback(AddLikeTask outer, boolean[] success) {
		this.outer = outer;
		this.parent = null;
		this.succeeded = success;
	}

	@Override
	public final void onResult(final String callBack) {
		if (!TextUtils.isEmpty(callBack) && !"fail".equalsIgnoreCase(callBack)) {
			try {
				JSONObject obj = new JSONObject(callBack);
				if (obj.getBoolean("response")) {
					succeeded[0] = true;
				} else {
					Log.e(parent != null ? CommentAdapter2.TAG : "NotzzListAdapter", "Fail: callBack = " + callBack);
				}

			} catch (JSONException e) {
				Log.e(parent != null ? CommentAdapter2.TAG : "NotzzListAdapter", "JSONException: " + e);
			}
		}
	}
}
