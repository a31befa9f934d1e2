/*
 * Publishes the "FB_Duration" value as a "Carousel_FB" event through the inherited sendEvent when
 * isNotZero accepts it, then stores "0" under that key in SysApplication.extraValues. The instance
 * from getInstance keeps one EventRecord whose fields every sendDuration call overwrites, so all
 * calls on it share that state.
 */
package mobi.quarador.music.standard.util.analytics.events;

import android.util.Log;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.analytics.ConfigReader;
import mobi.quarador.music.standard.util.analytics.EventRecord;

import org.json.JSONException;
import org.json.JSONObject;

public class CarouselFbReport extends ConfigReader {
    private static CarouselFbReport sInstance = null;
    private EventRecord tracker = new EventRecord(this);

    public CarouselFbReport() {
    }

    public static CarouselFbReport getInstance() {
        if (sInstance == null) {
            synchronized (CarouselFbReport.class) {
                if (sInstance == null) {
                    sInstance = new CarouselFbReport();
                }
            }
        }
        return sInstance;
    }

    public final void sendDuration() {
        try {
            tracker.properties = new JSONObject();
            tracker.eventName = "Carousel_FB";
            tracker.propertyKey = "FB_Duration";
            tracker.propertyValue = getValueOrZero(tracker.propertyKey);
            // With a rejected value the new JSONObject stays empty and no event is sent.
            if (isNotZero(tracker.propertyValue)) {
                tracker.properties.put(tracker.propertyKey, tracker.propertyValue);
                sendEvent(tracker.eventName, tracker.properties);
                new StringBuilder("needs.eventProperties = ").append(tracker.properties);
                SysApplication.extraValues.put(tracker.propertyKey, "0");
            }
        }catch(JSONException | NullPointerException e){
            Log.e("Carousel_FB", "send = " + e);
        }
    }
}
