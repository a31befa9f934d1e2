/*
 * Passes Status and OffFrom to sendEvent as an ArticonSwitch event, but only when both values are
 * non-empty. Unlike the other trackers here, it resets nothing afterward. Each call therefore
 * sends again for as long as both values stay set.
 */
package mobi.quarador.music.standard.util.analytics.events;

import android.util.Log;

import mobi.quarador.music.standard.util.analytics.ConfigReader;
import mobi.quarador.music.standard.util.analytics.EventRecord;

import org.json.JSONException;
import org.json.JSONObject;

public class ArticonSwitchTracker extends ConfigReader {
    private static ArticonSwitchTracker instance;
    private EventRecord eventParams = new EventRecord(this);

    public static ArticonSwitchTracker getInstance() {
        if(instance == null) {
            synchronized (ArticonSwitchTracker.class) {
                if(instance == null) {
                    instance = new ArticonSwitchTracker();
                }
            }
        }

        return instance;
    }

    public final void track() {
        try {
            eventParams.properties = new JSONObject();
            eventParams.eventName = "ArticonSwitch";
            String key1 = "Status";
            String value1 = readText(key1);
            // Both properties go in before the test. When either value is empty the object is
            // simply dropped, because the next call replaces it.
            eventParams.properties.put(key1, value1);
            String key2 = "OffFrom";
            String value2 = readText(key2);
            eventParams.properties.put(key2, value2);
            if(isNotEmpty(value2) && isNotEmpty(value1)) {
                sendEvent(eventParams.eventName, eventParams.properties);
                new StringBuilder().append("needs.eventProperties = ").append(eventParams.properties);
            }
        }catch (JSONException | NullPointerException e) {
            // Exceptions other than JSONException and NullPointerException are not caught here and
            // pass to the caller.
            Log.e("ArticonSwitch", "send = " + e);
        }
    }
}
