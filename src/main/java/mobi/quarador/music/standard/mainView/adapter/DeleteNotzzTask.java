/*
 * Sends a notification delete request off the main thread, in one of two modes chosen by the
 * constructor. Built with a NotzzListAdapter and an id, it reads the stored account and hands a
 * two-field map to deleteNotification with a DeleteNotzzCallback, and onPostExecute does nothing.
 * Built with a CommentAdapter2 and a ResultCallback, it reads five string params, posts an
 * encrypted delete request for a comment reply, and passes a Boolean verdict to the listener on
 * the main thread.
 */
package mobi.quarador.music.standard.mainView.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.ResponseCallback;
import mobi.quarador.music.standard.util.ServerApi;

/**
 * From the feed it sends the post's delete request off the main thread.
 */
final class DeleteNotzzTask extends AsyncTask {

	final CommentAdapter2 host;
	private ResultCallback listener;

	/**
	 * Comment-reply mode: outer stays null, and that is what routes doInBackground and
	 * onPostExecute to the params-based path.
	 */
	DeleteNotzzTask(CommentAdapter2 host, ResultCallback listener) {
		this.host = host;
		this.listener = listener;
		this.outer = null;
		this.notzzId = 0;
	}

	final NotzzListAdapter outer;
	final long notzzId;

	/**
	 * Notification mode: a non-null outer selects the map-based path, and listener is left null.
	 */
	DeleteNotzzTask(NotzzListAdapter outer, long notzzId) {
		this.outer = outer;
		this.notzzId = notzzId;
		this.host = null;
	}

	@Override
	protected Object doInBackground(Object[] params) {
		if (outer != null) {
			Map<String, String> postDataMap = new HashMap<>();
			SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(outer.app);
			String account = preferences.getString("userAccount", "");
			// An empty stored account falls back to the account that the app settings resolve from
			// the context's default preferences.
			if (TextUtils.isEmpty(account)) {
				account = ((SysApplication)outer.context.getApplicationContext())
						.dataManager.settings
						.getUserAccount(PreferenceManager.getDefaultSharedPreferences(outer.context));
			}
			postDataMap.put("account", account);
			postDataMap.put("notzzid", String.valueOf(notzzId));
			outer.appData.settings.deleteNotification(postDataMap, new DeleteNotzzCallback(this));
			return null;
		}
		boolean isSuccess = false;
		// params must hold at least five strings, in the order notification id, comment id, reply
		// id, block flag, block reason.
		String commentId = (String) params[1];
		String notzzId = (String) params[0];
		String replyId = (String) params[2];
		String blockUser = (String) params[3];
		String blockReason = (String) params[4];
		Context context = host.context;
		String account = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).getString("userAccount", "");
		// Accounts of five characters or fewer skip the request, so the task returns false and the
		// listener gets onFailure.
		if (account != null && account.length() > 5) {
			Map<String, String> map = new HashMap<>();
			map.put("account", account);
			map.put("notzz_id", notzzId);
			map.put("comment_id", commentId);
			map.put("reply_id", replyId);
			// The block fields are sent only when the flag reads true in any letter case, such as
			// TRUE.
			if ("true".equalsIgnoreCase(blockUser)) {
				map.put("blockUser", blockUser);
				map.put("blockReason", blockReason);
			}
			// The one-element array lets the anonymous callback write its verdict back into this
			// method's scope.
			final boolean[] result = new boolean[1];
			ServerApi serverApi = host.config.settings;
			ResponseCallback callback = new ResponseCallback() {
				@Override
				public void onResult(String content) {
					if (!TextUtils.isEmpty(content)) {
						try {
							JSONObject json = new JSONObject(content);
							// Success needs a boolean true under response; empty content,
							// malformed JSON or a null response all end as false.
							result[0] = !json.isNull("response") && json.getBoolean("response");
							return;
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					result[0] = false;
				}
			};
			if (map.containsKey("account") && map.containsKey("notzz_id") &&
					map.containsKey("comment_id") && map.containsKey("reply_id")) {
				Map<String, String> map2 = new HashMap<>();
				map2.put("account", map.get("account"));
				// The request map also carries the app's package name next to the ids copied from
				// the first map.
				map2.put("packagename", serverApi.context.getPackageName());
				map2.put("notzz_id", map.get("notzz_id"));
				map2.put("comment_id", map.get("comment_id"));
				map2.put("reply_id", map.get("reply_id"));
				if (map.containsKey("blockUser") && "true".equalsIgnoreCase(map.get("blockUser"))) {
					map2.put("blockUser", "true");
					map2.put("blockReason", map.containsKey("blockUser") ? map.get("blockReason") : "");
				}
				ServerApi.sendPostEncrypt(ServerApi.serverUrl + "/EMS/dmo_ntz_r_delete", map2, callback);
			}
			// isSuccess takes whatever the callback has written into result[0] by this point, or
			// else the array's default false.
			isSuccess = result[0];
		}
		return isSuccess;
	}

	@Override
	protected void onPostExecute(Object result) {
		if (outer != null)
			return;
		// Only the params path reaches this line, and that path returns a Boolean from
		// doInBackground.
		Boolean isSuccess = (Boolean) result;
		if (listener != null) {
			if (isSuccess) {
				listener.onSuccess();
			} else {
				listener.onFailure();
			}
		}
	}
}
