/*
 * Reports the rbRadio_Duration store value as a "Radio_background" event under the key
 * Radio_Duration. It then zeroes that value in SysApplication.extraValues, so each event carries
 * only the duration since the last send.
 */
package mobi.quarador.music.standard.util.analytics.events;

import android.util.Log;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.analytics.ConfigReader;
import mobi.quarador.music.standard.util.analytics.EventRecord;

import org.json.JSONException;
import org.json.JSONObject;

public class RadioBackgroundEvent extends ConfigReader{

    //Inner class provides the way to create thread-safe Singleton
    private static class InstanceHolder {
        private static final RadioBackgroundEvent INSTANCE = new RadioBackgroundEvent();
    }

    public static RadioBackgroundEvent getInstance() {
        return RadioBackgroundEvent.InstanceHolder.INSTANCE;
    }

    private EventRecord payload = new EventRecord(this);

    public final void send() {
        try {

            payload.properties = new JSONObject();
            payload.eventName = "Radio_background";

            //populate payload with data and send
            //example: rbRadio_Duration -> Radio_Duration
            payload.propertyKey = "rbRadio_Duration".substring(2);
            // When isNotZero rejects this value, no event is sent and the stored duration is left
            // as it is.
            payload.propertyValue = getValueOrZero("rbRadio_Duration");
            if (isNotZero(payload.propertyValue)) {
                payload.properties.put(payload.propertyKey, payload.propertyValue);
                sendEvent(payload.eventName, payload.properties);
                new StringBuilder().append("needs.eventProperties").append(" = ").append(payload.properties);
                //Reset this value to 0 after sending
                SysApplication.extraValues.put("rbRadio_Duration", "0");
            }
        } catch (JSONException | NullPointerException e) {
            // A caught failure, including one from sendEvent, skips the reset, so the duration is
            // reported again on the next call. Other runtime exceptions propagate.
            Log.e("Radio_background", "send = " + e);
        }
    }//end of send
}//end of RadioBackgroundEvent
