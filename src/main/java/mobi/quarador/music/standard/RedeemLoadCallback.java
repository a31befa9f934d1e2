/*
 * Parses the redeem response as a JSON array of maps and stores it in the activity's items. On
 * success it also marks the task loaded. On a parse error it only logs, so loaded stays false and
 * no adapter is built.
 */
package mobi.quarador.music.standard;

import android.util.Log;

import java.util.List;
import java.util.Map;

import mobi.quarador.music.standard.util.ResponseCallback;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

final class RedeemLoadCallback implements ResponseCallback {
	final RedeemLoadTask task;

	RedeemLoadCallback(RedeemLoadTask task) {
		this.task = task;
	}

	@Override
	public final void onResult(String result) {
		JSONParser jsonParser = new JSONParser();
		try {
			this.task.activity.items = (List<Map<String, Object>>) jsonParser.parse(result);

			this.task.loaded = true;
		} catch (ParseException e) {
			Log.e(RedeemActivity.TAG, "ParseException: " + e);
		}
	}
}
