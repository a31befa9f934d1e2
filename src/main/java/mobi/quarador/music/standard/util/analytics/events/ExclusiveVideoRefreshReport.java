/*
 * Sends the value stored under "evr_Times" as an "Exclusive_Video_Refresh" event when isNotZero
 * accepts it, then puts "0" under "evr_Times" in SysApplication.extraValues. The key used for
 * reading and resetting differs from the property name that is sent, which is derived by
 * substring. getInstance returns the shared instance, whose EventRecord each call refills.
 */
package mobi.quarador.music.standard.util.analytics.events;

import android.util.Log;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.analytics.ConfigReader;
import mobi.quarador.music.standard.util.analytics.EventRecord;

import org.json.JSONException;
import org.json.JSONObject;

public class ExclusiveVideoRefreshReport extends ConfigReader {

    private static ExclusiveVideoRefreshReport sInstance = null;
    private EventRecord tracker = new EventRecord(this);

    public ExclusiveVideoRefreshReport() {
    }

    public static ExclusiveVideoRefreshReport getInstance() {
        if (sInstance == null) {
            synchronized (ExclusiveVideoRefreshReport.class) {
                if (sInstance == null) {
                    sInstance = new ExclusiveVideoRefreshReport();
                }
            }
        }
        return sInstance;
    }

    public final void sendDuration() {
        try {
            tracker.properties = new JSONObject();
            tracker.eventName = "Exclusive_Video_Refresh";
            // substring(4) drops the first four characters, so "evr_Times" becomes "Times", the
            // name the value is sent under.
            tracker.propertyKey = "evr_Times".substring(4);
            tracker.propertyValue = getValueOrZero("evr_Times");
            if (isNotZero(tracker.propertyValue)) {
                tracker.properties.put(tracker.propertyKey, tracker.propertyValue);
                sendEvent(tracker.eventName, tracker.properties);
                new StringBuilder("needs.eventProperties = ").append(tracker.properties);
                // Resets the full key "evr_Times" rather than propertyKey, which holds only
                // "Times".
                SysApplication.extraValues.put("evr_Times", "0");
            }
        }catch(JSONException | NullPointerException e){
            Log.e("Exclusive_Video_Refresh", "send = " + e);
        }
    }
}
