/*
 * Reports the MenuButton_withoutN counter as a "MenuButton" event when isNotZero accepts it, using
 * the store key unchanged as the property name. It then zeroes the counter in
 * SysApplication.extraValues.
 */
package mobi.quarador.music.standard.util.analytics.events;

import android.util.Log;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.analytics.ConfigReader;
import mobi.quarador.music.standard.util.analytics.EventRecord;

import org.json.JSONException;
import org.json.JSONObject;

public class MenuButtonEvent extends ConfigReader {
    //Inner class provides the way to create thread-safe Singleton
    private static class InstanceHolder {
        private static final MenuButtonEvent INSTANCE = new MenuButtonEvent();
    }

    public static MenuButtonEvent getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private EventRecord payload = new EventRecord(this);


    public final void send() {

        try {
            payload.properties = new JSONObject();
            payload.eventName = "MenuButton";

            // Read once into a local, so the check and the sent value are the same string.
            String value = getValueOrZero("MenuButton_withoutN");
            if (isNotZero(value)) {
                payload.properties.put("MenuButton_withoutN", value);
                sendEvent(payload.eventName, payload.properties);
                new StringBuilder().append("needs.eventProperties").append(" = ").append(payload.properties);
                SysApplication.extraValues.put("MenuButton_withoutN", "0");
            }
        } catch (JSONException | NullPointerException e) {
            // A caught failure, including one from sendEvent, skips the reset so the count
            // survives. Other runtime exceptions propagate.
            Log.e("MenuButton", "send = " + e);
        }
    }
} // end of MenuButtonEvent
