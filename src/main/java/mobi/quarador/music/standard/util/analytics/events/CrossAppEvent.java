/*
 * Reports a cross-app click as a "NotzzCrossApp" event. It reads a button number and three text
 * fields from the config store and sends them together only when an artist is present. Afterwards
 * it clears the button number and artist in SysApplication.extraValues. GoToStore and OpenTheApp
 * are sent but not reset here, so their last values carry over into the next event.
 */
package mobi.quarador.music.standard.util.analytics.events;

import android.util.Log;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.analytics.ConfigReader;
import mobi.quarador.music.standard.util.analytics.EventRecord;

import org.json.JSONException;
import org.json.JSONObject;

public class CrossAppEvent extends ConfigReader {
    //Inner class provides the way to create thread-safe Singleton
    private static class InstanceHolder {
        private static final CrossAppEvent INSTANCE = new CrossAppEvent();
    }

    public static CrossAppEvent getInstance() {
        return CrossAppEvent.InstanceHolder.INSTANCE;
    }

    private EventRecord payload = new EventRecord(this);

    public final void send() {

        try {

            payload.properties = new JSONObject();
            payload.eventName = "NotzzCrossApp";

            //populate payload with data and send
            String buttonNumber = getValueOrZero("CrossAppButton");
            String artist = readText("Artist");
            String goToStore = readText("GoToStore");
            String openTheApp = readText("OpenTheApp");

            // The artist alone decides whether to send. A non-zero button number with an empty
            // artist sends nothing and leaves the number in place.
            if (isNotEmpty(artist)) {
                payload.properties.put("CrossAppButton", buttonNumber);
                payload.properties.put("Artist", artist);
                payload.properties.put("GoToStore", goToStore);
                payload.properties.put("OpenTheApp", openTheApp);
                sendEvent(payload.eventName, payload.properties);
                new StringBuilder().append("needs.eventProperties").append(" = ").append(payload.properties);
                SysApplication.extraValues.put("CrossAppButton", "0");
                SysApplication.extraValues.put("Artist", "");
            }
        } catch (JSONException | NullPointerException e) {
            // Only JSON and null-pointer failures are caught here; other runtime exceptions reach
            // the caller.
            Log.e("NotzzCrossApp", "send = " + e);
        }
    }
} // end of CrossAppEvent
