/*
 * Sends an ArticonShare event with the share target, the articon name and the hearts amount. It
 * then sets an "ArticonShare" flag in preferences and clears the three stored values. Only ShareTo
 * decides whether any of this happens; the other two values are added as read, even when empty.
 */
package mobi.quarador.music.standard.util.analytics.events;

import android.util.Log;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.analytics.ConfigReader;
import mobi.quarador.music.standard.util.analytics.EventRecord;

import org.json.JSONException;
import org.json.JSONObject;

public class ArticonShareTracker extends ConfigReader {
    private static ArticonShareTracker instance;
    private EventRecord eventParams = new EventRecord(this);

    public static ArticonShareTracker getInstance() {
        if(instance == null) {
            synchronized (ArticonShareTracker.class) {
                if(instance == null) {
                    instance = new ArticonShareTracker();
                }
            }
        }

        return instance;
    }

    public final void track() {
        try {
            eventParams.properties = new JSONObject();
            eventParams.eventName = "ArticonShare";
            String key1 = "ShareTo";
            String key2 = "ArticonName";
            // The first 12 characters of this key spell AddingHearts, which is the property name
            // in the event. The full key is what gets read and reset.
            String key3 = "AddingHearts_articonshare";
            String value1 = readText(key1);
            String value2 = readText(key2);
            String value3 = readText(key3);

            // An empty ShareTo skips the send, the preference write and every reset.
            if(isNotEmpty(value1)) {
                eventParams.properties.put(key1, value1);
                eventParams.properties.put(key2, value2);
                //属性名只取前缀 "AddingHearts"
                eventParams.properties.put(key3.substring(0, 12), value3);
                sendEvent(eventParams.eventName, eventParams.properties);
                // The flag is written with apply(), which commits in the background. Because it
                // comes after sendEvent, an exception from sending leaves the flag unset.
                SysApplication.getInstance()
                              .dataManager
                              .preferences
                              .edit()
                              .putString("ArticonShare", "true")
                              .apply();

                new StringBuilder().append("needs.eventProperties = ").append(eventParams.properties);

                SysApplication.extraValues.put(key1, "");
                SysApplication.extraValues.put(key2, "");
                // The hearts amount is reset to the two-decimal "0.00", the same zero form
                // ArtistPhotoPageTracker tests for, not to "".
                SysApplication.extraValues.put(key3, "0.00");
            }
        }catch (JSONException | NullPointerException e) {
            Log.e("ArticonShare", "send = " + e);
        }
    }
}
