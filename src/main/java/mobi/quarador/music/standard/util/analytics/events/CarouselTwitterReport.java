/*
 * Sends "Twitter_Duration" as a one-property "Carousel_Twitter" event when isNotZero accepts the
 * value, then writes "0" under that key in SysApplication.extraValues. The instance from
 * getInstance owns one EventRecord, which each sendDuration call refills starting from a new
 * JSONObject.
 */
package mobi.quarador.music.standard.util.analytics.events;

import android.util.Log;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.analytics.ConfigReader;
import mobi.quarador.music.standard.util.analytics.EventRecord;

import org.json.JSONException;
import org.json.JSONObject;

public class CarouselTwitterReport extends ConfigReader {

    private static CarouselTwitterReport sInstance = null;
    private EventRecord tracker = new EventRecord(this);

    public CarouselTwitterReport() {
    }

    public static CarouselTwitterReport getInstance() {
        if (sInstance == null) {
            synchronized (CarouselTwitterReport.class) {
                if (sInstance == null) {
                    sInstance = new CarouselTwitterReport();
                }
            }
        }
        return sInstance;
    }

    public final void sendDuration() {
        try {
            tracker.properties = new JSONObject();
            tracker.eventName = "Carousel_Twitter";
            tracker.propertyKey = "Twitter_Duration";
            // For example, if getValueOrZero returns 42 and isNotZero accepts it, the event
            // carries the properties {"Twitter_Duration": 42}.
            tracker.propertyValue = getValueOrZero(tracker.propertyKey);
            if (isNotZero(tracker.propertyValue)) {
                tracker.properties.put(tracker.propertyKey, tracker.propertyValue);
                sendEvent(tracker.eventName, tracker.properties);
                new StringBuilder("needs.eventProperties = ").append(tracker.properties);
                // Runs only when sendEvent completed without throwing.
                SysApplication.extraValues.put(tracker.propertyKey, "0");
            }
        }catch(JSONException | NullPointerException e){
            Log.e("Carousel_Twitter", "send = " + e);
        }
    }
}
