/*
 * Reports the stored left/right swipe count as a Swipe_RightLeft event whose single property is
 * NumOfSwipeRightOrLeft, then sets the count back to "0". The shared instance refills its
 * EventRecord on every call. A zero count sends nothing and changes nothing.
 */
package mobi.quarador.music.standard.util.analytics.events;

import android.util.Log;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.analytics.ConfigReader;
import mobi.quarador.music.standard.util.analytics.EventRecord;

import org.json.JSONException;
import org.json.JSONObject;

public class SwipeRightLeftTracker extends ConfigReader {
    private static SwipeRightLeftTracker instance;
    private static final String eventName = "Swipe_RightLeft";
    private EventRecord eventParams = new EventRecord(this);

    /**
     * Lazily builds the one instance. Repeating the null check inside the class lock makes a
     * thread that waited for the lock return the instance the first thread made.
     */
    public static SwipeRightLeftTracker getInstance() {
        if(instance == null) {
            synchronized (SwipeRightLeftTracker.class) {
                if(instance == null) {
                    instance = new SwipeRightLeftTracker();
                }
            }
        }

        return instance;
    }

    public final void track() {
        try {
            // The record's properties are replaced before use, so no property from an earlier call
            // is carried into this event.
            eventParams.properties = new JSONObject();
            eventParams.eventName = eventName;
            eventParams.propertyKey = "NumOfSwipeRightOrLeft";
            eventParams.propertyValue = getValueOrZero(eventParams.propertyKey);
            if(isNotZero(eventParams.propertyValue)) {
                eventParams.properties.put(eventParams.propertyKey, eventParams.propertyValue);
                sendEvent(eventParams.eventName, eventParams.properties);
                new StringBuilder().append("needs.eventProperties = ").append(eventParams.properties);
                // This literal key must stay equal to eventParams.propertyKey, or the count would be sent
                // again on the next call.
                SysApplication.extraValues.put("NumOfSwipeRightOrLeft", "0");
            }
        }catch (JSONException | NullPointerException e) {
            // The static eventName doubles as the log tag. Exceptions other than JSONException and
            // NullPointerException are not caught here.
            Log.e(eventName, "send = " + e);
        }
    }
}
