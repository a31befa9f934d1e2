/*
 * Turns the "ExclusiveVideo_Duration" value into a "Carousel_ExclusiveVideo" event with that one
 * property, and skips the send when isNotZero rejects the value. A successful send is followed by
 * storing "0" for the key in SysApplication.extraValues. getInstance supplies the shared instance,
 * whose EventRecord each call refills.
 */
package mobi.quarador.music.standard.util.analytics.events;

import android.util.Log;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.analytics.ConfigReader;
import mobi.quarador.music.standard.util.analytics.EventRecord;

import org.json.JSONException;
import org.json.JSONObject;

public class CarouselExclusiveVideoReport extends ConfigReader {
    private static CarouselExclusiveVideoReport sInstance = null;
    /**
     * Built with this report as its argument. The constructor is public, so separately created
     * instances get their own EventRecord.
     */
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

    public final void sendDuration() {
        try {
            tracker.properties = new JSONObject();
            tracker.eventName = "Carousel_ExclusiveVideo";
            tracker.propertyKey = "ExclusiveVideo_Duration";
            tracker.propertyValue = getValueOrZero(tracker.propertyKey);
            if (isNotZero(tracker.propertyValue)) {
                tracker.properties.put(tracker.propertyKey, tracker.propertyValue);
                sendEvent(tracker.eventName, tracker.properties);
                new StringBuilder("needs.eventProperties = ").append(tracker.properties);
                // Comes after sendEvent, so a send that throws leaves the stored value in place
                // instead of clearing it.
                SysApplication.extraValues.put(tracker.propertyKey, "0");
            }
        }catch(JSONException | NullPointerException e){
            Log.e("Carousel_ExclusiveVideo", "send = " + e);
        }
    }
}
