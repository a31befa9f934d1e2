package mobi.quarador.music.standard.util.analytics.events;

import android.util.Log;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.analytics.ConfigReader;
import mobi.quarador.music.standard.util.analytics.EventRecord;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton reporter for "Browser_Duration", sent as the "Carousel_Browser" event.
 */
public class CarouselBrowserReport extends ConfigReader {
    private static CarouselBrowserReport sInstance = null;

    private EventRecord tracker;

    public CarouselBrowserReport() {
        this.tracker =  new EventRecord(this);
    }

    /**
     * Created on first call; the lock is taken only while sInstance is null.
     */
    public static CarouselBrowserReport getInstance() {
        if (sInstance == null) {
            synchronized (CarouselBrowserReport.class) {
                if (sInstance == null) {
                    sInstance = new CarouselBrowserReport();
                }
            }
        }
        return sInstance;
    }

    public final void sendDuration() {
        try {
            tracker.params = new JSONObject();
            tracker.action = "Carousel_Browser";
            tracker.label = "Browser_Duration";
            tracker.category = getValueOrZero(tracker.label);
            if (isNotZero(tracker.category)) {
                tracker.params.put(tracker.label, tracker.category);
                sendEvent(tracker.action, tracker.params);
                new StringBuilder("needs.eventProperties = ").append(tracker.params);
                // Reached only after sendEvent returns, so a failed send leaves the value in
                // place.
                SysApplication.extraValues.put(tracker.label, "0");
            }
        } catch (JSONException | NullPointerException e) {
            Log.e("Carousel_Browser", "send = " + e);
        }
    }
}
