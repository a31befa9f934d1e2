package mobi.quarador.music.standard.util.analytics.events;

import android.util.Log;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.analytics.ConfigReader;
import mobi.quarador.music.standard.util.analytics.EventRecord;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton reporter for "Notzz_Duration", sent as "Carousel_Notzz".
 */
public class CarouselNotzzReport extends ConfigReader {

    private static CarouselNotzzReport sInstance = null;
    private EventRecord tracker = new EventRecord(this);

    public CarouselNotzzReport() {
    }

    /**
     * The instance is made on first call; the lock is entered only while it is null.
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
            tracker.params = new JSONObject();
            tracker.action = "Carousel_Notzz";
            tracker.label = "Notzz_Duration";
            tracker.category = getValueOrZero(tracker.label);
            // A zero value sends nothing and leaves the stored value alone.
            if (isNotZero(tracker.category)) {
                tracker.params.put(tracker.label, tracker.category);
                sendEvent(tracker.action, tracker.params);
                new StringBuilder("needs.eventProperties = ").append(tracker.params);
                SysApplication.extraValues.put(tracker.label, "0");
            }
        }catch(JSONException | NullPointerException e){
            Log.e("Carousel_Notzz", "send = " + e);
        }
    }
}
