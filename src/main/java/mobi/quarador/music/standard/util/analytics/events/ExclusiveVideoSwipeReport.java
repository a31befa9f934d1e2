package mobi.quarador.music.standard.util.analytics.events;

import android.util.Log;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.analytics.ConfigReader;
import mobi.quarador.music.standard.util.analytics.EventRecord;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton reporter for the "vsTimes" count, sent as "Exclusive_video_swipe".
 */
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
            tracker.params = new JSONObject();
            tracker.action = "Exclusive_video_swipe";
            // Dropping two characters turns "vsTimes" into "Times" for the sent key; the read and
            // the reset use "vsTimes".
            tracker.label = "vsTimes".substring(2);
            tracker.category = getValueOrZero("vsTimes");
            // A zero count sends nothing and leaves the stored value.
            if (isNotZero(tracker.category)) {
                tracker.params.put(tracker.label, tracker.category);
                sendEvent(tracker.action, tracker.params);
                new StringBuilder("needs.eventProperties = ").append(tracker.params);
                SysApplication.extraValues.put("vsTimes", "0");
            }
        }catch(JSONException | NullPointerException e){
            Log.e("Exclusive_video_swipe", "send = " + e);
        }
    }
}
