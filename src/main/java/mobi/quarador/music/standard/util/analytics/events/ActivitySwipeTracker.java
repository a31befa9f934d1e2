/*
 * Reports the stored swipe count as an Activity_Swipe event through sendEvent, but only when the
 * count is non-zero. One lazily created instance keeps a single EventRecord and refills it on each
 * call. After sending, track writes "0" back to SysApplication.extraValues under the same key it
 * read.
 */
package mobi.quarador.music.standard.util.analytics.events;

import android.util.Log;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.analytics.ConfigReader;
import mobi.quarador.music.standard.util.analytics.EventRecord;

import org.json.JSONObject;

public class ActivitySwipeTracker extends ConfigReader {
    private static ActivitySwipeTracker instance;
    private final String eventName = "Activity_Swipe";
    private EventRecord eventParams = new EventRecord(this);

    /**
     * Creates the shared instance under the class lock on the first call. The null check inside
     * the lock makes a thread that waited for the lock reuse the instance built before it.
     */
    public static ActivitySwipeTracker getInstance() {
        if(instance == null) {
            synchronized (ActivitySwipeTracker.class) {
                if(instance == null) {
                    instance = new ActivitySwipeTracker();
                }
            }
        }

        return instance;
    }

    public final void track() {
        try {
            // A fresh JSONObject on each call keeps properties from an earlier call out of this
            // event.
            eventParams.properties = new JSONObject();
            eventParams.eventName = eventName;
            eventParams.propertyKey = "Activity_Swipe";
            eventParams.propertyValue = getValueOrZero("Activity_Swipe");

            if(isNotZero(eventParams.propertyValue)) {
                eventParams.properties.put(eventParams.propertyKey, eventParams.propertyValue);
                sendEvent(eventParams.eventName, eventParams.properties);
                new StringBuilder().append("needs.eventProperties = ").append(eventParams.properties);

                SysApplication.extraValues.put("Activity_Swipe", "0");
            }
        }catch (Exception e) {
            // The catch takes any Exception, so a failure while reading, building or sending is
            // only logged. Because the reset is the last step, the count is then not reset.
            Log.e(eventName, "send = " + e);
        }
    }
}
