/*
 * Sends the "ClicksOnHeartLogo" value as a "ClicksOnHearts" event when isNotZero accepts it, and
 * then stores "0" for that key in SysApplication.extraValues. The class is final and getInstance
 * hands out one shared instance. sendDuration overwrites that instance's EventRecord on each call.
 */
package mobi.quarador.music.standard.util.analytics.events;

import android.util.Log;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.analytics.ConfigReader;
import mobi.quarador.music.standard.util.analytics.EventRecord;

import org.json.JSONException;
import org.json.JSONObject;

public final class HeartLogoClicksReport extends ConfigReader {

    private static HeartLogoClicksReport sInstance = null;

    private EventRecord tracker;

    public HeartLogoClicksReport() {
        this.tracker =  new EventRecord(this);
    }

    public static HeartLogoClicksReport getInstance() {
        if (sInstance == null) {
            synchronized (SwipeRightLeftTracker.class) {
                if (sInstance == null) {
                    sInstance = new HeartLogoClicksReport();
                }
            }
        }
        return sInstance;
    }

    public final void sendDuration() {
        try {
            tracker.properties = new JSONObject();
            tracker.eventName = "ClicksOnHearts";
            tracker.propertyKey = "ClicksOnHeartLogo";
            // The property key is also the lookup key, so the value is sent under the same name it
            // is read by.
            tracker.propertyValue = getValueOrZero(tracker.propertyKey);
            if (isNotZero(tracker.propertyValue)) {
                tracker.properties.put(tracker.propertyKey, tracker.propertyValue);
                sendEvent(tracker.eventName, tracker.properties);
                new StringBuilder("needs.eventProperties = ").append(tracker.properties);
                // Reached only after a send that did not throw; a caught exception leaves the key
                // without this "0".
                SysApplication.extraValues.put(tracker.propertyKey, "0");
            }
        } catch (JSONException | NullPointerException e) {
            Log.e("ClicksOnHearts", "send = " + e);
        }
    }
}
