/*
 * Posts a comment delete, and optionally a block of its author, to the server on a background
 * thread. The adapter supplies the context used to read the stored account and the server
 * settings. The three string arguments are read in order as comment id, block flag and block
 * reason. The result is true only when the server's JSON reply has a "response" field that is
 * true.
 */
package mobi.quarador.music.standard.mainView.adapter;

import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import mobi.quarador.music.standard.util.ResponseCallback;
import mobi.quarador.music.standard.util.ServerApi;

final class DeleteCommentTask extends AsyncTask<String, Integer, Boolean> {
	final CommentAdapter adapter;
	private DeleteCallback callback;

	public DeleteCommentTask(CommentAdapter commentAdapter, DeleteCallback callback) {
		this.adapter = commentAdapter;
		this.callback = callback;
	}

	@Override
	protected Boolean doInBackground(String... args) {
		boolean success = false;
		String commentId = args[0];
		String blockUser = args[1];
		String blockReason = args[2];
		final String account = PreferenceManager.getDefaultSharedPreferences(adapter.context.getApplicationContext()).getString("userAccount", "");
		// A missing or short stored account (five characters or fewer) sends nothing and returns
		// false.
		if (account != null && account.length() > 5) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("account", account);
			params.put("commentId", String.valueOf(commentId));
			// Block fields are added only when the flag is the string "true", in any letter case.
			if ("true".equalsIgnoreCase(blockUser)) {
				params.put("blockUser", blockUser);
				params.put("blockReason", blockReason);
			}

			// A one-element array lets the anonymous callback write a result, since it can only
			// capture effectively final locals.
			final boolean[] responseResult = new boolean[1];

			ResponseCallback responseCallback = new ResponseCallback() {

				@Override
				public void onResult(String result) {
					if (!TextUtils.isEmpty(result)) {
						try {
							JSONObject json = new JSONObject(result);
							// A null or false "response", or a body that is not valid JSON, counts
							// as failure; an empty body also ends as false.
							responseResult[0] = !json.isNull("response") && json.getBoolean("response");
							return;
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					responseResult[0] = false;
				}
			};
			ServerApi serverApi = adapter.settings.settings;
			String urlEndpoint = "/EMS/dmo_ntz_c_delete";

			// The request always carries the account and the app's package name; the comment id
			// and block fields are copied over from params.
			Map<String, String> map = new HashMap<String, String>();
			map.put("account", params.get("account"));
			map.put("packagename", serverApi.context.getPackageName());
			if (params.containsKey("commentId"))
				map.put("commentId", params.get("commentId"));
			if (params.containsKey("blockUser") && "true".equalsIgnoreCase(params.get("blockUser"))) {
				map.put("blockUser", "true");
				map.put("blockReason", params.containsKey("blockUser") ? params.get("blockReason") : "");
			}
			ServerApi.sendPostEncrypt(ServerApi.serverUrl + urlEndpoint, map, responseCallback);

			// The result is read from the array as soon as the post call returns.
			success = responseResult[0];
		}
		return success;
	}

	@Override
	protected void onPostExecute(Boolean success) {
		if (callback != null) {
			success.booleanValue();
		}
	}

}
