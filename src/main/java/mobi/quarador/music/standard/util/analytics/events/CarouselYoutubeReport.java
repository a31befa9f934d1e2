/*
 * Reports the "Youtube_Duration" value under a "Carousel_Youtube" event when isNotZero accepts it,
 * and then stores "0" for that key in SysApplication.extraValues. One instance is shared through
 * getInstance, and its single EventRecord is overwritten field by field on every sendDuration
 * call.
 */
package mobi.quarador.music.standard.util.analytics.events;

import android.util.Log;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.analytics.ConfigReader;
import mobi.quarador.music.standard.util.analytics.EventRecord;

import org.json.JSONException;
import org.json.JSONObject;

public class CarouselYoutubeReport extends ConfigReader {

    private static CarouselYoutubeReport sInstance = null;
    /**
     * Created along with the instance, with the report passed in. sendDuration reuses it rather
     * than making a new record for each call.
     */
    private EventRecord tracker = new EventRecord(this);

    public CarouselYoutubeReport() {
    }

    public static CarouselYoutubeReport getInstance() {
        if (sInstance == null) {
            synchronized (CarouselYoutubeReport.class) {
                if (sInstance == null) {
                    sInstance = new CarouselYoutubeReport();
                }
            }
        }
        return sInstance;
    }

    public final void sendDuration() {
        try {
            tracker.properties = new JSONObject();
            tracker.eventName = "Carousel_Youtube";
            tracker.propertyKey = "Youtube_Duration";
            tracker.propertyValue = getValueOrZero(tracker.propertyKey);
            if (isNotZero(tracker.propertyValue)) {
                tracker.properties.put(tracker.propertyKey, tracker.propertyValue);
                sendEvent(tracker.eventName, tracker.properties);
                new StringBuilder("needs.eventProperties = ").append(tracker.properties);
                SysApplication.extraValues.put(tracker.propertyKey, "0");
            }
        }catch(JSONException | NullPointerException e){
            Log.e("Carousel_Youtube", "send = " + e);
        }
    }
}
