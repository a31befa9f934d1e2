/*
 * Reports thirteen menu counters together as one "Menu" event. The gate sends only when at least
 * one counter passes isNotZero. Each counter is then put into the properties and removed again
 * when its stored value is "0", so only active entries are sent. After sendEvent, all thirteen
 * keys in SysApplication.extraValues are set back to "0", so the next event counts only new taps.
 * A counter left out of the gate cannot trigger a send on its own, and one left out of the reset
 * is sent again with every later event.
 */
package mobi.quarador.music.standard.util.analytics.events;

import android.util.Log;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.analytics.ConfigReader;
import mobi.quarador.music.standard.util.analytics.EventRecord;

import org.json.JSONException;
import org.json.JSONObject;

public class MenuEvent extends ConfigReader {
    //Inner class provides the way to create thread-safe Singleton
    private static class InstanceHolder {
        private static final MenuEvent INSTANCE = new MenuEvent();
    }

    /**
     * The instance is created on the first call, through class initialization of InstanceHolder.
     */
    public static MenuEvent getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private EventRecord payload = new EventRecord(this);

    public final void send() {

        try {

            // A fresh JSONObject per call keeps properties from an earlier send out of this one,
            // since the payload record is reused.
            payload.properties = new JSONObject();
            payload.eventName = "Menu";

            // Any single non-zero counter is enough. The property keys are exactly these thirteen
            // store keys.
            if (isNotZero(getValueOrZero("Playlist_withoutN"))
                    || isNotZero(getValueOrZero("Hearts"))
                    || isNotZero(getValueOrZero("MenuRewards"))
                    || isNotZero(getValueOrZero("Browser"))
                    || isNotZero(getValueOrZero("Player"))
                    || isNotZero(getValueOrZero("Connect"))
                    || isNotZero(getValueOrZero("Artists_withoutN"))
                    || isNotZero(getValueOrZero("Purchases"))
                    || isNotZero(getValueOrZero("escapexwebsite"))
                    || isNotZero(getValueOrZero("Articon"))
                    || isNotZero(getValueOrZero("FanBoard"))
                    || isNotZero(getValueOrZero("Menu_Notifications"))
                    || isNotZero(getValueOrZero("Feedback"))) 
            {
                // Example: Hearts "2", Feedback "1" and all others "0" give
                // {"Feedback":"1","Hearts":"2"}. The put-then-remove pattern keeps a key only when
                // its stored value differs from "0".
                payload.properties.put("Feedback", getValueOrZero("Feedback"));
                if ("0".equals(getValueOrZero("Feedback"))) {
                    payload.properties.remove("Feedback");
                }

                payload.properties.put("Menu_Notifications", getValueOrZero("Menu_Notifications"));
                if ("0".equals(getValueOrZero("Menu_Notifications"))) {
                    payload.properties.remove("Menu_Notifications");
                }


                payload.properties.put("Playlist_withoutN", getValueOrZero("Playlist_withoutN"));
                if ("0".equals(getValueOrZero("Playlist_withoutN"))) {
                    payload.properties.remove("Playlist_withoutN");
                }

                payload.properties.put("Hearts", getValueOrZero("Hearts"));
                if ("0".equals(getValueOrZero("Hearts"))) {
                    payload.properties.remove("Hearts");
                }

                payload.properties.put("MenuRewards", getValueOrZero("MenuRewards"));
                if ("0".equals(getValueOrZero("MenuRewards"))) {
                    payload.properties.remove("MenuRewards");
                }

                payload.properties.put("Browser", getValueOrZero("Browser"));
                if ("0".equals(getValueOrZero("Browser"))) {
                    payload.properties.remove("Browser");
                }

                payload.properties.put("Player", getValueOrZero("Player"));
                if ("0".equals(getValueOrZero("Player"))) {
                    payload.properties.remove("Player");
                }

                payload.properties.put("Connect", getValueOrZero("Connect"));
                if ("0".equals(getValueOrZero("Connect"))) {
                    payload.properties.remove("Connect");
                }

                payload.properties.put("Artists_withoutN", getValueOrZero("Artists_withoutN"));
                if ("0".equals(getValueOrZero("Artists_withoutN"))) {
                    payload.properties.remove("Artists_withoutN");
                }

                payload.properties.put("Purchases", getValueOrZero("Purchases"));
                if ("0".equals(getValueOrZero("Purchases"))) {
                    payload.properties.remove("Purchases");
                }

                payload.properties.put("escapexwebsite", getValueOrZero("escapexwebsite"));
                if ("0".equals(getValueOrZero("escapexwebsite"))) {
                    payload.properties.remove("escapexwebsite");
                }

                payload.properties.put("Articon", getValueOrZero("Articon"));
                if ("0".equals(getValueOrZero("Articon"))) {
                    payload.properties.remove("Articon");
                }

                payload.properties.put("FanBoard", getValueOrZero("FanBoard"));
                if ("0".equals(getValueOrZero("FanBoard"))) {
                    payload.properties.remove("FanBoard");
                }





                // sendEvent comes before the resets. A caught failure there skips every reset, so
                // all counters are kept and reported again on the next call.
                sendEvent(payload.eventName, payload.properties);
                new StringBuilder().append("needs.eventProperties").append(" = ").append(payload.properties);
                // Every counter in the gate is reset, including those that were already "0".
                SysApplication.extraValues.put("Feedback", "0");
                SysApplication.extraValues.put("Menu_Notifications", "0");

                SysApplication.extraValues.put("Playlist_withoutN", "0");
                SysApplication.extraValues.put("Hearts", "0");
                SysApplication.extraValues.put("MenuRewards", "0");
                SysApplication.extraValues.put("Browser", "0");
                SysApplication.extraValues.put("Player", "0");
                SysApplication.extraValues.put("Connect", "0");
                SysApplication.extraValues.put("Artists_withoutN", "0");
                SysApplication.extraValues.put("Purchases", "0");
                SysApplication.extraValues.put("escapexwebsite", "0");
                SysApplication.extraValues.put("Articon", "0");
                SysApplication.extraValues.put("FanBoard", "0");
            }
        } catch (JSONException | NullPointerException e) {
            // Only JSON and null-pointer failures are logged here; any other runtime exception
            // from the inherited helpers reaches the caller.
            Log.e("Menu", "send = " + e);
        }
    }
} // end of MenuEvent
