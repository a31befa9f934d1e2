/*
 * Reports the "Notzz_Duration" value as a "Carousel_Notzz" event whenever isNotZero accepts it,
 * then stores "0" for the key in SysApplication.extraValues. Callers reach one instance through
 * getInstance. Each sendDuration call rewrites the same EventRecord fields before building and
 * sending the payload.
 */
package mobi.quarador.music.standard.util.analytics.events;

import android.util.Log;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.analytics.ConfigReader;
import mobi.quarador.music.standard.util.analytics.EventRecord;

import org.json.JSONException;
import org.json.JSONObject;

public class CarouselNotzzReport extends ConfigReader {

    private static CarouselNotzzReport sInstance = null;
    private EventRecord tracker = new EventRecord(this);

    public CarouselNotzzReport() {
    }

    /**
     * Creates the instance lazily, re-checking under the class lock so concurrent first calls end
     * up with the same object.
     */
    public static CarouselNotzzReport getInstance() {
        if (sInstance == null) {
            synchronized (CarouselNotzzReport.class) {
                if (sInstance == null) {
                    sInstance = new CarouselNotzzReport();
                }
            }
        }
        return sInstance;
    }

    public final void sendDuration() {
        try {
            tracker.properties = new JSONObject();
            tracker.eventName = "Carousel_Notzz";
            tracker.propertyKey = "Notzz_Duration";
            tracker.propertyValue = getValueOrZero(tracker.propertyKey);
            if (isNotZero(tracker.propertyValue)) {
                tracker.properties.put(tracker.propertyKey, tracker.propertyValue);
                sendEvent(tracker.eventName, tracker.properties);
                new StringBuilder("needs.eventProperties = ").append(tracker.properties);
                SysApplication.extraValues.put(tracker.propertyKey, "0");
            }
        }catch(JSONException | NullPointerException e){
            // After a caught failure the key does not get the "0" write, because the reset line is
            // never reached.
            Log.e("Carousel_Notzz", "send = " + e);
        }
    }
}
