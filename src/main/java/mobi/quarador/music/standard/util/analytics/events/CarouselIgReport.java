/*
 * Sends the "IG_Duration" value as the only property of a "Carousel_IG" event when it passes
 * isNotZero, and afterwards puts "0" for that key into SysApplication.extraValues. getInstance
 * creates the one shared instance on first use. sendDuration fills that instance's EventRecord
 * afresh on each call, starting with a new JSONObject.
 */
package mobi.quarador.music.standard.util.analytics.events;

import android.util.Log;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.analytics.ConfigReader;
import mobi.quarador.music.standard.util.analytics.EventRecord;

import org.json.JSONException;
import org.json.JSONObject;

public class CarouselIgReport extends ConfigReader {


    private static CarouselIgReport sInstance = null;
    private EventRecord tracker = new EventRecord(this);

    public CarouselIgReport() {
    }

    public static CarouselIgReport getInstance() {
        if (sInstance == null) {
            synchronized (CarouselIgReport.class) {
                if (sInstance == null) {
                    sInstance = new CarouselIgReport();
                }
            }
        }
        return sInstance;
    }

    public final void sendDuration() {
        try {
            tracker.properties = new JSONObject();
            tracker.eventName = "Carousel_IG";
            tracker.propertyKey = "IG_Duration";
            // Kept in tracker.propertyValue so the check and the put below use the same value.
            tracker.propertyValue = getValueOrZero(tracker.propertyKey);
            if (isNotZero(tracker.propertyValue)) {
                tracker.properties.put(tracker.propertyKey, tracker.propertyValue);
                sendEvent(tracker.eventName, tracker.properties);
                new StringBuilder("needs.eventProperties = ").append(tracker.properties);
                // Skipped when put or sendEvent throws.
                SysApplication.extraValues.put(tracker.propertyKey, "0");
            }
        }catch(JSONException | NullPointerException e){
            Log.e("Carousel_IG", "send = " + e);
        }
    }
}
