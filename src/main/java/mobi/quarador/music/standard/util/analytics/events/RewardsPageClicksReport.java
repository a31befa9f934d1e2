/*
 * Sends the "CheckRewardsItem" value as a "ClicksOnRewardsPage" event when isNotZero accepts it,
 * then writes "0" under that key in SysApplication.extraValues. getInstance returns the one shared
 * instance. Its EventRecord is created in the constructor and overwritten field by field on every
 * sendDuration call.
 */
package mobi.quarador.music.standard.util.analytics.events;

import android.util.Log;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.analytics.ConfigReader;
import mobi.quarador.music.standard.util.analytics.EventRecord;

import org.json.JSONException;
import org.json.JSONObject;

public class RewardsPageClicksReport extends ConfigReader {

    private static RewardsPageClicksReport sInstance = null;

    private EventRecord tracker;

    public RewardsPageClicksReport() {
        this.tracker = new EventRecord(this);
    }

    public static RewardsPageClicksReport getInstance() {
        if (sInstance == null) {
            synchronized (RewardsPageClicksReport.class) {
                if (sInstance == null) {
                    sInstance = new RewardsPageClicksReport();
                }
            }
        }
        return sInstance;
    }

    public final void sendDuration() {
        try {
            tracker.properties = new JSONObject();
            tracker.propertyKey = "CheckRewardsItem";
            tracker.eventName = "ClicksOnRewardsPage";
            // Must come after propertyKey is set, since the key is the lookup argument here.
            tracker.propertyValue = getValueOrZero(tracker.propertyKey);
            if (isNotZero(tracker.propertyValue)) {
                tracker.properties.put(tracker.propertyKey, tracker.propertyValue);
                sendEvent(tracker.eventName, tracker.properties);
                new StringBuilder("needs.eventProperties = ").append(tracker.properties);
                // Runs only when put and sendEvent both finish without throwing. A caught
                // JSONException or NullPointerException is logged and leaves the key unreset.
                SysApplication.extraValues.put(tracker.propertyKey, "0");
            }
        } catch (JSONException | NullPointerException e) {
            Log.e("ClicksOnRewardsPage", "send = " + e);
        }
    }
}
