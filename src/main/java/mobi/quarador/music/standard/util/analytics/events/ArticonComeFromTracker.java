/*
 * Hands the text recorded under ComeFromChannel to sendEvent as an ArticonComeFrom event, then
 * writes an empty string back to SysApplication.extraValues. Unlike the count trackers, it gates
 * on a non-empty text value rather than a non-zero number.
 */
package mobi.quarador.music.standard.util.analytics.events;

import android.util.Log;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.analytics.ConfigReader;
import mobi.quarador.music.standard.util.analytics.EventRecord;

import org.json.JSONException;
import org.json.JSONObject;

public class ArticonComeFromTracker extends ConfigReader {
    private static ArticonComeFromTracker instance;
    private EventRecord eventParams = new EventRecord(this);

    /**
     * Lazily builds the one shared instance under the class lock, checking for null again once the
     * lock is held.
     */
    public static ArticonComeFromTracker getInstance() {
        if(instance == null) {
            synchronized (ArticonComeFromTracker.class) {
                if(instance == null) {
                    instance = new ArticonComeFromTracker();
                }
            }
        }

        return instance;
    }

    public final void track() {
        try {
            eventParams.properties = new JSONObject();
            eventParams.eventName = "ArticonComeFrom";
            eventParams.propertyKey = "ComeFromChannel";
            eventParams.propertyValue = readText(eventParams.propertyKey);
            // When the value is empty, nothing is sent and extraValues is left untouched.
            if(isNotEmpty(eventParams.propertyValue)) {
                eventParams.properties.put(eventParams.propertyKey, eventParams.propertyValue);
                sendEvent(eventParams.eventName, eventParams.properties);
                new StringBuilder().append("needs.eventProperties = ").append(eventParams.properties);
                // The reset uses the empty string, which matches the emptiness test above, rather
                // than the "0" the count trackers write.
                SysApplication.extraValues.put("ComeFromChannel", "");
            }
        }catch (JSONException | NullPointerException e1) {
            Log.e("ArticonComeFrom", "send = " + e1);
        }
    }
}
