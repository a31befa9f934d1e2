/*
 * Combines the "NotzzPlay" and "NotzzPause" values into one "ClicksNotzzPagePlayer" event,
 * including each value only when isNotZero accepts it. After sending, both keys get "0" in
 * SysApplication.extraValues. getInstance supplies the shared instance, and sendDuration uses only
 * the properties and eventName of its EventRecord.
 */
package mobi.quarador.music.standard.util.analytics.events;

import android.util.Log;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.analytics.ConfigReader;
import mobi.quarador.music.standard.util.analytics.EventRecord;

import org.json.JSONException;
import org.json.JSONObject;

public class NotzzPagePlayerClicksReport extends ConfigReader {

    private static NotzzPagePlayerClicksReport sInstance = null;
    private EventRecord tracker = new EventRecord(this);

    public NotzzPagePlayerClicksReport() {
    }

    public static NotzzPagePlayerClicksReport getInstance() {
        if (sInstance == null) {
            synchronized (NotzzPagePlayerClicksReport.class) {
                if (sInstance == null) {
                    sInstance = new NotzzPagePlayerClicksReport();
                }
            }
        }
        return sInstance;
    }

    public final void sendDuration() {
        try {
            tracker.properties = new JSONObject();
            tracker.eventName = "ClicksNotzzPagePlayer";
            // The event goes out if either value passes. getValueOrZero is called again for each
            // key below rather than reusing these results.
            if (isNotZero(getValueOrZero("NotzzPlay")) || isNotZero(getValueOrZero("NotzzPause"))) {
                if (isNotZero(getValueOrZero("NotzzPlay"))) {
                    // For example, with NotzzPlay passing at 3 and NotzzPause at zero, the payload
                    // is {"NotzzPlay": 3}.
                    tracker.properties.put("NotzzPlay", getValueOrZero("NotzzPlay"));
                }
                if (isNotZero(getValueOrZero("NotzzPause"))) {
                    tracker.properties.put("NotzzPause", getValueOrZero("NotzzPause"));
                }

                sendEvent(tracker.eventName, tracker.properties);
                new StringBuilder("needs.eventProperties = ").append(tracker.properties);
                // Both keys are reset together, including one that was zero and left out of the
                // payload.
                SysApplication.extraValues.put("NotzzPlay", "0");
                SysApplication.extraValues.put("NotzzPause", "0");
            }
        }catch(JSONException | NullPointerException e){
            Log.e("ClicksNotzzPagePlayer", "send = " + e);
        }
    }
}
