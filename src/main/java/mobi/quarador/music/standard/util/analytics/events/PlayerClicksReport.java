/*
 * Gathers the "Play", "Pause", "Forward" and "Previous" values into a single "ClicksPlayer" event,
 * adding each key only when isNotZero accepts its value. The event is sent only if at least one of
 * the four passes; then all four keys are set to "0" in SysApplication.extraValues. getInstance
 * hands out one shared instance, and each call overwrites the properties and eventName of its
 * EventRecord.
 */
package mobi.quarador.music.standard.util.analytics.events;

import android.util.Log;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.analytics.ConfigReader;
import mobi.quarador.music.standard.util.analytics.EventRecord;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayerClicksReport extends ConfigReader {

    private static PlayerClicksReport sInstance = null;
    private EventRecord tracker = new EventRecord(this);

    public PlayerClicksReport() {
    }

    public static PlayerClicksReport getInstance() {
        if (sInstance == null) {
            synchronized (PlayerClicksReport.class) {
                if (sInstance == null) {
                    sInstance = new PlayerClicksReport();
                }
            }
        }
        return sInstance;
    }


    public final void sendDuration() {
        try {
            tracker.properties = new JSONObject();
            tracker.eventName = "ClicksPlayer";
            // A key can be read here, again for its own check, and once more for its put, so
            // getValueOrZero runs up to three times per key.
            if (isNotZero(getValueOrZero("Play")) || isNotZero(getValueOrZero("Pause")) || isNotZero(getValueOrZero("Forward")) || isNotZero(getValueOrZero("Previous"))) {
                if (isNotZero(getValueOrZero("Play"))) {
                    // For example, with Play at 2, Forward at 1 and the others at zero, the
                    // properties are {"Play": 2, "Forward": 1}.
                    tracker.properties.put("Play", getValueOrZero("Play"));
                }
                if (isNotZero(getValueOrZero("Pause"))) {
                    tracker.properties.put("Pause", getValueOrZero("Pause"));
                }
                if (isNotZero(getValueOrZero("Forward"))) {
                    tracker.properties.put("Forward", getValueOrZero("Forward"));
                }
                if (isNotZero(getValueOrZero("Previous"))) {
                    tracker.properties.put("Previous", getValueOrZero("Previous"));
                }

                sendEvent(tracker.eventName, tracker.properties);
                new StringBuilder("needs.eventProperties = ").append(tracker.properties);
                // All four keys are reset even if only some were sent. An exception thrown before
                // this point skips every reset.
                SysApplication.extraValues.put("Play", "0");
                SysApplication.extraValues.put("Pause", "0");
                SysApplication.extraValues.put("Forward", "0");
                SysApplication.extraValues.put("Previous", "0");
            }
        }catch(JSONException | NullPointerException e){
            Log.e("ClicksPlayer", "send = " + e);
        }
    }

}
