/*
 * Asks the server in the background for the details of a named sticker for the stored user
 * account. The raw response goes to a StringCallback on the main thread, but only when the lookup
 * succeeded.
 */
package mobi.quarador.music.standard;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import mobi.quarador.music.standard.util.ResponseCallback;

final class CommentReplyStickerTask extends AsyncTask
{

	private StringCallback callback;
	final CommentReplyActivity activity;

	String result;

	public CommentReplyStickerTask(CommentReplyActivity commentReplyActivity, StringCallback resultCallback) {
		activity = commentReplyActivity;
		this.callback = resultCallback;
	}

	@Override
	protected final Object doInBackground(final Object[] aobj)
	{
		boolean s = false;
		// The task must be executed with a String array whose first element is the sticker name;
		// an empty or null name skips the request and reports failure.
		String stickerName = ((String[])aobj)[0];

		if(!TextUtils.isEmpty(stickerName)){
			Map<String, String> params = new HashMap<>();
			SharedPreferences sp = (SharedPreferences)PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext());
			params.put("account", sp.getString("userAccount", ""));
			params.put("stickername", stickerName);

			final boolean[] b = new boolean[1];
			this.activity.serverApi.getStickerDetail(params, new ResponseCallback() {
				@Override
				public void onResult(String response) {
					b[0] = (null != response && !("fail").equals(response));
					result = response;
				}
			});
			// b[0] is read as soon as getStickerDetail returns, so success counts only if onResult
			// ran before that. A null or "fail" response counts as failure.
			s = b[0];
		}
		return Boolean.valueOf(s);
	}

	@Override
	protected final void onPostExecute(final Object success)
	{
		if(null != callback){
			boolean isSuccess = ((Boolean)success).booleanValue();
			if(isSuccess){
				callback.onResult(result);
			}
		}
	}
}
