package mobi.quarador.music.standard.util.analytics.events;

import android.util.Log;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.analytics.ConfigReader;
import mobi.quarador.music.standard.util.analytics.EventRecord;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton reporter for "Twitter_Duration", sent as the "Carousel_Twitter" event.
 */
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

    /**
     * Sends the value only if non-zero, then stores "0" under the same key.
     */
    public final void sendDuration() {
        try {
            // Fresh params each call; the tracker object itself is shared across calls.
            tracker.params = new JSONObject();
            tracker.action = "Carousel_Twitter";
            tracker.label = "Twitter_Duration";
            tracker.category = getValueOrZero(tracker.label);
            if (isNotZero(tracker.category)) {
                tracker.params.put(tracker.label, tracker.category);
                sendEvent(tracker.action, tracker.params);
                new StringBuilder("needs.eventProperties = ").append(tracker.params);
                SysApplication.extraValues.put(tracker.label, "0");
            }
        }catch(JSONException | NullPointerException e){
            Log.e("Carousel_Twitter", "send = " + e);
        }
    }
}
