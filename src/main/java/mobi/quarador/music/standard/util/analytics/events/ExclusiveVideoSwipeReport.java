/*
 * Reports the value stored under "vsTimes" as an "Exclusive_video_swipe" event, sent under the
 * shorter property name "Times", and afterwards puts "0" under "vsTimes" in
 * SysApplication.extraValues. Nothing is sent or reset when isNotZero rejects the value. The
 * shared instance from getInstance refills one EventRecord on each call.
 */
package mobi.quarador.music.standard.util.analytics.events;

import android.util.Log;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.analytics.ConfigReader;
import mobi.quarador.music.standard.util.analytics.EventRecord;

import org.json.JSONException;
import org.json.JSONObject;

public class ExclusiveVideoSwipeReport extends ConfigReader {

    private static ExclusiveVideoSwipeReport sInstance = null;
    private EventRecord tracker = new EventRecord(this);

    public ExclusiveVideoSwipeReport() {
    }

    public static ExclusiveVideoSwipeReport getInstance() {
        if (sInstance == null) {
            synchronized (ExclusiveVideoSwipeReport.class) {
                if (sInstance == null) {
                    sInstance = new ExclusiveVideoSwipeReport();
                }
            }
        }
        return sInstance;
    }

    public final void sendDuration() {
        try {
            tracker.properties = new JSONObject();
            tracker.eventName = "Exclusive_video_swipe";
            // substring(2) removes the leading "vs", giving "Times".
            tracker.propertyKey = "vsTimes".substring(2);
            tracker.propertyValue = getValueOrZero("vsTimes");
            if (isNotZero(tracker.propertyValue)) {
                tracker.properties.put(tracker.propertyKey, tracker.propertyValue);
                sendEvent(tracker.eventName, tracker.properties);
                new StringBuilder("needs.eventProperties = ").append(tracker.properties);
                // Uses the stored key "vsTimes", because propertyKey holds only the shortened
                // name.
                SysApplication.extraValues.put("vsTimes", "0");
            }
        }catch(JSONException | NullPointerException e){
            Log.e("Exclusive_video_swipe", "send = " + e);
        }
    }
}
