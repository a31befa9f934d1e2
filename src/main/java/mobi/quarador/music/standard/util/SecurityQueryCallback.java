/*
 * Parses the backend's order-status JSON, stores the returned heart balance, and reports a state
 * to HeartsSyncManager. When has_order is true, the stored order id is cleared so later polls find
 * none and state 0 is sent; otherwise state 1 is sent.
 */
package mobi.quarador.music.standard.util;

import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import java.util.Map;

import mobi.quarador.music.standard.util.network.HeartsSyncManager;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

final class SecurityQueryCallback implements ResponseCallback {

	final SecurityQueryTask task;

	SecurityQueryCallback(SecurityQueryTask t1) {
		task = t1;
	}

	@Override
	public final void onResult(String result) {
		if (!TextUtils.isEmpty(result)) {
			JSONParser parser = new JSONParser();
			try {
				Map json = (Map) parser.parse(result);

		        // Going through String.valueOf accepts either a number or a string, so 120 or
		        // "120" both become 120.0.
		        double currentHeart = Double.parseDouble(String.valueOf(json.get("current_heart")));

				final SharedPreferences.Editor edit = task.manager.prefs.edit();
				edit.putString("Hearts", Double.toString(currentHeart)).commit();
				if ((Boolean) json.get("has_order")) {
					edit.putString("orderId", "").commit();
					HeartsSyncManager.sendMessage(0);
				} else {
					HeartsSyncManager.sendMessage(1);
				}
			} catch (ParseException e) {
				Log.e(TAG, "ParseException: " + e);
			} catch (Exception e) {
				// Missing keys or unexpected types end up here, so no state message is sent for
				// this reply.
				Log.e(TAG, "Exception: " + e);
			}
		}
	}

	private static final String TAG = "IAPManager";
}
