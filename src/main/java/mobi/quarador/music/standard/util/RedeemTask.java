/*
 * Syncs unsynced hearts before a boost on a background thread. It sends a "like_before_add" event
 * with the account from the default preferences and passes the args map and a one-element result
 * array to the callback chain. onPostExecute then reports success or failure to the listener on
 * the main thread.
 */
package mobi.quarador.music.standard.util;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import java.util.HashMap;
import java.util.Map;

import mobi.quarador.music.standard.application.SysApplication;

final class RedeemTask extends AsyncTask<String, Void, Boolean> {
	ServerApi api;
	SharedPreferences prefs;
	private RedeemResultListener callback;
	final BoostManager manager;

	public RedeemTask(BoostManager boostManager, RedeemResultListener callback) {
		this.manager = boostManager;
		this.callback = callback;
		this.api = SysApplication.getInstance().dataManager.settings;
		prefs = PreferenceManager
				.getDefaultSharedPreferences(SysApplication.getInstance());
	}

	@Override
	protected Boolean doInBackground(String... params) {
		Map<String, String> args = new HashMap<String, String>();
		args.put("account", prefs.getString("userAccount", ""));
		args.put("eventid", "like_before_add");
		final boolean[] result = new boolean[1];
		// The returned flag is true only if the callback chain has set result[0] by the time
		// requestEvent returns.
		api.requestEvent(args, new RedeemSyncCallback(this, args, result));
		return Boolean.valueOf(result[0]);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		// A null listener means the outcome is ignored.
		if (callback != null) {
			if (result.booleanValue()) {
				callback.onSuccess();
			} else {
				callback.onFailure();
			}
		}
	}
}
