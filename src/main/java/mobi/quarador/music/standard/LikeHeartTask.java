/*
 * Background task that first asks the server for a serial with eventid "like_before_add", then
 * sends the amount stored under "syncHearts" with that serial through addSticker. When the second
 * reply parses to a number above -1, "syncHearts" is reset to "0" and done[0] becomes true.
 * onPostExecute passes the resulting Boolean to the callback's onSuccess or onFailure.
 */
package mobi.quarador.music.standard;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import mobi.quarador.music.standard.util.ResponseCallback;
import mobi.quarador.music.standard.util.ServerApi;

final class LikeHeartTask extends AsyncTask {
    final NotzzSinglePageActivity activity;
    private ResultCallback2 callback;
    /**
     * Default shared preferences of the application, set in the constructor; both the account name
     * and the synced heart amount are read from them.
     */
    SharedPreferences preferences;

    protected final Object doInBackground(Object[] arg0) {
        // One map serves both requests: the first sends account and eventid, and the second sends
        // the same entries plus sn and add.
        final Map<String, String> map = new HashMap();
        map.put("account", this.preferences.getString("userAccount", ""));
        map.put("eventid", "like_before_add");
        // A one-element array, because the anonymous callbacks cannot assign to a local variable
        // but can change an array element.
        final boolean[] done = new boolean[1];
        this.activity.settings.requestEvent(map, new ResponseCallback() {
            public final void onResult(String response) {
                if (!TextUtils.isEmpty(response)) {
                    // Uses the second element of the parsed reply as the serial; an empty reply or
                    // an empty serial skips the second request, and done[0] stays false.
                    String sn = ServerApi.parseBracketed(response)[1];
                    if (!TextUtils.isEmpty(sn)) {
                        map.put("sn", sn);
                        map.put("add", ServerApi.getAmount(preferences, "syncHearts"));
                        activity.settings.addSticker(map, new ResponseCallback() {
                            public final void onResult(String response) {
                                String result = ServerApi.parseBracketed(response)[1];
                                // BigDecimal.compareTo returns 1 only when the result is larger: a
                                // reply of "0" passes, while "-1" gives 0 and leaves the task
                                // reporting failure.
                                if (new BigDecimal(result).compareTo(new BigDecimal(-1)) == 1) {
                                    SharedPreferences.Editor editor = preferences.edit();
                                    editor.putString("syncHearts", "0");
                                    editor.commit();
                                    done[0] = true;
                                }
                            }
                        });
                    }
                }
            }
        });
        return Boolean.valueOf(done[0]);
    }

    protected final void onPostExecute(Object result) {
        // With a null callback the result is dropped.
        if (this.callback != null) {
            if (((Boolean) result).booleanValue()) {
                this.callback.onSuccess();
            } else {
                this.callback.onFailure();
            }
        }
    }

    public LikeHeartTask(NotzzSinglePageActivity activity, ResultCallback2 callback) {
        this.activity = activity;
        this.callback = callback;
        this.preferences = PreferenceManager.getDefaultSharedPreferences(this.activity.sysApplication);
    }
}
