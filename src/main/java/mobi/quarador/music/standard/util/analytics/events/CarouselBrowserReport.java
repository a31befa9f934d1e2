/*
 * Sends the "Browser_Duration" value as a "Carousel_Browser" event when it is non-zero, then
 * writes "0" under that key in SysApplication.extraValues. getInstance hands out one lazily
 * created instance. Each sendDuration call reuses its single EventRecord, overwriting properties,
 * eventName, propertyKey and propertyValue.
 */
package mobi.quarador.music.standard.util.analytics.events;

import android.util.Log;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.analytics.ConfigReader;
import mobi.quarador.music.standard.util.analytics.EventRecord;

import org.json.JSONException;
import org.json.JSONObject;

public class CarouselBrowserReport extends ConfigReader {
    private static CarouselBrowserReport sInstance = null;

    private EventRecord tracker;

    public CarouselBrowserReport() {
        this.tracker =  new EventRecord(this);
    }

    /**
     * Checks sInstance a second time while holding the class lock, so two first callers that both
     * pass the outer check do not each build an instance.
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
            tracker.properties = new JSONObject();
            tracker.eventName = "Carousel_Browser";
            tracker.propertyKey = "Browser_Duration";
            tracker.propertyValue = getValueOrZero(tracker.propertyKey);
            if (isNotZero(tracker.propertyValue)) {
                tracker.properties.put(tracker.propertyKey, tracker.propertyValue);
                sendEvent(tracker.eventName, tracker.properties);
                new StringBuilder("needs.eventProperties = ").append(tracker.properties);
                SysApplication.extraValues.put(tracker.propertyKey, "0");
            }
        } catch (JSONException | NullPointerException e) {
            Log.e("Carousel_Browser", "send = " + e);
        }
    }
}
