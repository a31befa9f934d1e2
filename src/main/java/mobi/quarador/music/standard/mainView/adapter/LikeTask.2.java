package mobi.quarador.music.standard.mainView.adapter;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import mobi.quarador.music.standard.util.ResponseCallback;

/**
 * Chains two requests. "like_before_add" returns an sn, and then addSticker sends that sn with the
 * stored "syncHearts" amount.
 */
final class LikeTask extends AsyncTask<Void, Void, Boolean> {


	private SharedPreferences prefs;
	private LikeCallback callback;


	final NotzzListAdapter outer;

	public LikeTask(final NotzzListAdapter outer, LikeCallback callback) {
		this.outer = outer;
		this.callback = callback;
		this.prefs = PreferenceManager.getDefaultSharedPreferences(outer.app);
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		// An array, so the anonymous callbacks can set the result.
		final boolean[] bRet = { false };
		// 记录数据
		final Map<String, String> map = new HashMap<String, String>();
		map.put("account", prefs.getString("userAccount", ""));
		map.put("eventid", "like_before_add");
		outer.syncPrefs.requestEvent(map, new ResponseCallback() {

			@Override
			public void onResult(String result) {
				if (!TextUtils.isEmpty(result)) {
					String[] p = outer.syncPrefs.parseBracketed(result);
					// sn is the second bracketed field, so the parsed array needs at least two
					// entries. An empty sn stops the chain.
					String sn = p[1];
					if (!TextUtils.isEmpty(sn)) {
						map.put("sn", sn);
						map.put("add", outer.syncPrefs.getAmount(prefs, "syncHearts"));

						outer.syncPrefs.addSticker(map, new ResponseCallback() {

							@Override
							public void onResult(String info) {
								String ps = outer.syncPrefs.parseBracketed(info)[1];
								// A field that is not numeric makes BigDecimal throw
								// NumberFormatException.
								BigDecimal a = new BigDecimal(ps);
								BigDecimal b = new BigDecimal(-1);
								// Any value above -1 counts as success, and the local syncHearts
								// count is then reset to "0".
								if (a.compareTo(b) == 1) {

									SharedPreferences.Editor edit = prefs.edit();
									edit.putString("syncHearts", "0");
									edit.commit();
									bRet[0] = true;
								}
							}
						});
					}
				}
			}
		});
		return bRet[0];
	}

	@Override
	protected void onPostExecute(Boolean result) {
		if (callback != null) {
			if (result.booleanValue()) {
				callback.onSuccess();
			} else {
				callback.onFailure();
			}
		}
	}
}
