package mobi.quarador.music.standard.util.analytics.events;

import android.util.Log;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.analytics.ConfigReader;
import mobi.quarador.music.standard.util.analytics.EventRecord;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton reporter for "IG_Duration", sent under the "Carousel_IG" event.
 */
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

    /**
     * One key per event: the label doubles as the params key and the reset key.
     */
    public final void sendDuration() {
        try {
            // Cleared each call so the reused tracker never resends earlier keys.
            tracker.params = new JSONObject();
            tracker.action = "Carousel_IG";
            tracker.label = "IG_Duration";
            tracker.category = getValueOrZero(tracker.label);
            if (isNotZero(tracker.category)) {
                tracker.params.put(tracker.label, tracker.category);
                sendEvent(tracker.action, tracker.params);
                new StringBuilder("needs.eventProperties = ").append(tracker.params);
                // Runs only after a send that did not throw.
                SysApplication.extraValues.put(tracker.label, "0");
            }
        }catch(JSONException | NullPointerException e){
            Log.e("Carousel_IG", "send = " + e);
        }
    }
}
