/*
 * Passes the stored added-songs count to sendEvent as an AddedStreamingSongs event with the
 * property AddSongs, then zeroes the count. The single shared instance holds an EventRecord that
 * track refills on every call. Nothing is sent while the value is zero.
 */
package mobi.quarador.music.standard.util.analytics.events;

import android.util.Log;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.analytics.ConfigReader;
import mobi.quarador.music.standard.util.analytics.EventRecord;

import org.json.JSONException;
import org.json.JSONObject;

public class AddedStreamingSongsTracker extends ConfigReader {
    private static AddedStreamingSongsTracker instance;
    private EventRecord eventParams = new EventRecord(this);

    /**
     * Lazily creates the single instance. The second check inside the class lock lets a thread
     * that waited reuse the instance made by the first.
     */
    public static AddedStreamingSongsTracker getInstance() {
        if(instance == null) {
            synchronized (AddedStreamingSongsTracker.class) {
                if(instance == null) {
                    instance = new AddedStreamingSongsTracker();
                }
            }
        }

        return instance;
    }

    public final void track() {
        try {
            eventParams.properties = new JSONObject();
            eventParams.propertyKey = "AddSongs";
            eventParams.eventName = "AddedStreamingSongs";
            // The key is assigned before this read, so the value comes from AddSongs. Moving this
            // line above that assignment would read with whatever key the record held before.
            eventParams.propertyValue = getValueOrZero(eventParams.propertyKey);
            if(isNotZero(eventParams.propertyValue)) {
                eventParams.properties.put(eventParams.propertyKey, eventParams.propertyValue);
                sendEvent(eventParams.eventName, eventParams.properties);
                new StringBuilder().append("needs.eventProperties = ").append(eventParams.properties);

                // This literal key must match eventParams.propertyKey, or the same count is sent again on
                // the next call.
                SysApplication.extraValues.put("AddSongs", "0");
            }
        }catch (JSONException | NullPointerException e) {
            // Only JSONException and NullPointerException are caught, so other runtime exceptions
            // reach the caller. In every caught case the reset has not yet run.
            Log.e("AddedStreamingSongs", "send = " + e);
        }
    }
}
