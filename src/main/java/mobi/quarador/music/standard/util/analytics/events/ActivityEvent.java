/*
 * Reports the ACTIVITY_Times counter from the shared SysApplication.extraValues store as an
 * "Activity" event through the inherited sendEvent, then sets that counter back to "0". One lazily
 * created instance is shared, and each send call rebuilds the properties of its single reused
 * EventRecord.
 */
package mobi.quarador.music.standard.util.analytics.events;

import android.util.Log;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.analytics.ConfigReader;
import mobi.quarador.music.standard.util.analytics.EventRecord;

import org.json.JSONObject;

public class ActivityEvent extends ConfigReader {

    /**
     * Used only as the log tag when send fails.
     */
    private final String eventName = "Activity";
    //Inner class provides the way to create thread-safe Singleton
    private static class InstanceHolder{
        private static final ActivityEvent INSTANCE = new ActivityEvent();
    }
    public static ActivityEvent getInstance(){
        return  InstanceHolder.INSTANCE;
    }

    private EventRecord payload = new EventRecord(this);

    public final void send(){
        try {
            payload.properties = new JSONObject();
            payload.eventName = "Activity";

            //populate payload with data and send
            //example: ACTIVITY_Times -> Times
            payload.propertyKey = "ACTIVITY_Times".substring(9);
            // When isNotZero rejects this value, nothing is sent and the counter is left as it is.
            payload.propertyValue = getValueOrZero("ACTIVITY_Times");
            if (isNotZero(payload.propertyValue)) {
                payload.properties.put(payload.propertyKey, payload.propertyValue);
                sendEvent(payload.eventName, payload.properties);
                new StringBuilder().append("needs.eventProperties").append(" = ").append(payload.properties);
                //Reset this value to 0 after sending
                SysApplication.extraValues.put("ACTIVITY_Times", "0");
            }
        } catch (Exception e) {
            // Any exception, including one from sendEvent, is logged and swallowed. A failure
            // before the reset keeps the count for the next call.
            Log.e(eventName, "send = " + e);
        }
    }//end of send
} //end of ActivityEvent
