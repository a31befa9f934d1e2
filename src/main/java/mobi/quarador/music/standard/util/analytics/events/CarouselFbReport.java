package mobi.quarador.music.standard.util.analytics.events;

import android.util.Log;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.analytics.ConfigReader;
import mobi.quarador.music.standard.util.analytics.EventRecord;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton reporter for "FB_Duration", sent as the "Carousel_FB" event.
 */
public class CarouselFbReport extends ConfigReader {
    private static CarouselFbReport sInstance = null;
    private EventRecord tracker = new EventRecord(this);

    public CarouselFbReport() {
    }

    /**
     * Lazily created once; later calls skip the lock.
     */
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

    /**
     * Zero values are skipped; a sent value is reset to "0" under the same key.
     */
    public final void sendDuration() {
        try {
            tracker.params = new JSONObject();
            tracker.action = "Carousel_FB";
            tracker.label = "FB_Duration";
            tracker.category = getValueOrZero(tracker.label);
            if (isNotZero(tracker.category)) {
                tracker.params.put(tracker.label, tracker.category);
                sendEvent(tracker.action, tracker.params);
                new StringBuilder("needs.eventProperties = ").append(tracker.params);
                SysApplication.extraValues.put(tracker.label, "0");
            }
        }catch(JSONException | NullPointerException e){
            Log.e("Carousel_FB", "send = " + e);
        }
    }
}
