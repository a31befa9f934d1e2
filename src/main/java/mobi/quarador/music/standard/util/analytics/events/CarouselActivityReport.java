/*
 * Reports a single "Activity_Duration" value as a "Carousel_Activity" event through the inherited
 * ConfigReader helpers. After a send that doesn't throw, it stores "0" for that key in
 * SysApplication.extraValues. getInstance supplies one shared instance, and each sendDuration call
 * rewrites the fields of that instance's single EventRecord.
 */
package mobi.quarador.music.standard.util.analytics.events;

import android.util.Log;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.analytics.ConfigReader;
import mobi.quarador.music.standard.util.analytics.EventRecord;

import org.json.JSONObject;

public class CarouselActivityReport extends ConfigReader {

    /**
     * Serves as both the event name and the log tag.
     */
    private final String tag = "Carousel_Activity";
    private static CarouselActivityReport sInstance = null;
    private EventRecord tracker = new EventRecord(this);

    public CarouselActivityReport() {
    }

    public static CarouselActivityReport getInstance() {
        if (sInstance == null) {
            synchronized (CarouselActivityReport.class) {
                if (sInstance == null) {
                    sInstance = new CarouselActivityReport();
                }
            }
        }
        return sInstance;
    }

    public final void sendDuration() {
        try {
            tracker.properties = new JSONObject();
            tracker.eventName = tag;
            tracker.propertyKey = "Activity_Duration";
            // When isNotZero rejects this value, nothing is sent and nothing is reset.
            tracker.propertyValue = getValueOrZero(tracker.propertyKey);
            if (isNotZero(tracker.propertyValue)) {
                tracker.properties.put(tracker.propertyKey, tracker.propertyValue);
                sendEvent(tracker.eventName, tracker.properties);
                new StringBuilder("needs.eventProperties = ").append(tracker.properties);
                // Runs only after sendEvent returns. Because this catch takes every Exception, any
                // failure before this point is logged and this reset is skipped.
                SysApplication.extraValues.put(tracker.propertyKey, "0");
            }
        } catch (Exception e) {
            Log.e(tag, "send = " + e);
        }
    }

}
