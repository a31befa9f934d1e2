package mobi.quarador.music.standard.util.analytics.events;

import android.util.Log;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.analytics.ConfigReader;
import mobi.quarador.music.standard.util.analytics.EventRecord;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton reporter for "ClicksOnHeartLogo", sent as the "ClicksOnHearts" event.
 */
public final class HeartLogoClicksReport extends ConfigReader {

    private static HeartLogoClicksReport sInstance = null;

    private EventRecord tracker;

    public HeartLogoClicksReport() {
        this.tracker =  new EventRecord(this);
    }

    /**
     * Built on first call; the lock is taken only while sInstance is null.
     */
    public static HeartLogoClicksReport getInstance() {
        if (sInstance == null) {
            synchronized (SwipeRightLeftTracker.class) {
                if (sInstance == null) {
                    sInstance = new HeartLogoClicksReport();
                }
            }
        }
        return sInstance;
    }

    public final void sendDuration() {
        try {
            tracker.params = new JSONObject();
            tracker.action = "ClicksOnHearts";
            tracker.label = "ClicksOnHeartLogo";
            tracker.category = getValueOrZero(tracker.label);
            // A zero value sends nothing and keeps the stored value.
            if (isNotZero(tracker.category)) {
                tracker.params.put(tracker.label, tracker.category);
                sendEvent(tracker.action, tracker.params);
                new StringBuilder("needs.eventProperties = ").append(tracker.params);
                // Reset only after sendEvent returns without throwing.
                SysApplication.extraValues.put(tracker.label, "0");
            }
        } catch (JSONException | NullPointerException e) {
            Log.e("ClicksOnHearts", "send = " + e);
        }
    }
}
