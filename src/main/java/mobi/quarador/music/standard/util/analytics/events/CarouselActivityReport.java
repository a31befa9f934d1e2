package mobi.quarador.music.standard.util.analytics.events;

import android.util.Log;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.analytics.ConfigReader;
import mobi.quarador.music.standard.util.analytics.EventRecord;

import org.json.JSONObject;

/**
 * Singleton reporter for the "Activity_Duration" value, sent under the "Carousel_Activity" event.
 */
public class CarouselActivityReport extends ConfigReader {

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

    /**
     * Skips zero values; after a send the key is set back to "0".
     */
    public final void sendDuration() {
        try {
            // A fresh object each call keeps keys from earlier sends out.
            tracker.params = new JSONObject();
            tracker.action = tag;
            tracker.label = "Activity_Duration";
            tracker.category = getValueOrZero(tracker.label);
            if (isNotZero(tracker.category)) {
                tracker.params.put(tracker.label, tracker.category);
                sendEvent(tracker.action, tracker.params);
                new StringBuilder("needs.eventProperties = ").append(tracker.params);
                SysApplication.extraValues.put(tracker.label, "0");
            }
        } catch (Exception e) {
            // Every exception is logged here and none reaches the caller.
            Log.e(tag, "send = " + e);
        }
    }

}
