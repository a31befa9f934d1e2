package mobi.quarador.music.standard.util.analytics.events;

import android.util.Log;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.analytics.ConfigReader;
import mobi.quarador.music.standard.util.analytics.EventRecord;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton reporter for "ExclusiveVideo_Duration", sent as "Carousel_ExclusiveVideo".
 */
public class CarouselExclusiveVideoReport extends ConfigReader {
    private static CarouselExclusiveVideoReport sInstance = null;
    private EventRecord tracker = new EventRecord(this);

    public CarouselExclusiveVideoReport() {
    }

    public static CarouselExclusiveVideoReport getInstance() {
        if (sInstance == null) {
            synchronized (CarouselExclusiveVideoReport.class) {
                if (sInstance == null) {
                    sInstance = new CarouselExclusiveVideoReport();
                }
            }
        }
        return sInstance;
    }

    /**
     * Sends the value only when isNotZero accepts it; otherwise nothing is sent or reset.
     */
    public final void sendDuration() {
        try {
            // Params are rebuilt each call so the shared tracker carries nothing over.
            tracker.params = new JSONObject();
            tracker.action = "Carousel_ExclusiveVideo";
            tracker.label = "ExclusiveVideo_Duration";
            tracker.category = getValueOrZero(tracker.label);
            if (isNotZero(tracker.category)) {
                tracker.params.put(tracker.label, tracker.category);
                sendEvent(tracker.action, tracker.params);
                new StringBuilder("needs.eventProperties = ").append(tracker.params);
                // The reset follows sendEvent, so a throwing send keeps the value.
                SysApplication.extraValues.put(tracker.label, "0");
            }
        }catch(JSONException | NullPointerException e){
            Log.e("Carousel_ExclusiveVideo", "send = " + e);
        }
    }
}
