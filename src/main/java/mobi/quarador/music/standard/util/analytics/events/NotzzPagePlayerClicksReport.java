package mobi.quarador.music.standard.util.analytics.events;

import android.util.Log;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.analytics.ConfigReader;
import mobi.quarador.music.standard.util.analytics.EventRecord;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton reporter for the "NotzzPlay" and "NotzzPause" counts, sent together as
 * "ClicksNotzzPagePlayer".
 */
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
            tracker.params = new JSONObject();
            tracker.action = "ClicksNotzzPagePlayer";
            // One event covers both keys; it is sent if either is non-zero.
            if (isNotZero(getValueOrZero("NotzzPlay")) || isNotZero(getValueOrZero("NotzzPause"))) {
                // Zero keys are left out, so with only NotzzPlay non-zero the event carries just
                // that key.
                if (isNotZero(getValueOrZero("NotzzPlay"))) {
                    tracker.params.put("NotzzPlay", getValueOrZero("NotzzPlay"));
                }
                if (isNotZero(getValueOrZero("NotzzPause"))) {
                    tracker.params.put("NotzzPause", getValueOrZero("NotzzPause"));
                }

                sendEvent(tracker.action, tracker.params);
                new StringBuilder("needs.eventProperties = ").append(tracker.params);
                // Both keys are reset even if only one was sent.
                SysApplication.extraValues.put("NotzzPlay", "0");
                SysApplication.extraValues.put("NotzzPause", "0");
            }
        }catch(JSONException | NullPointerException e){
            Log.e("ClicksNotzzPagePlayer", "send = " + e);
        }
    }
}
