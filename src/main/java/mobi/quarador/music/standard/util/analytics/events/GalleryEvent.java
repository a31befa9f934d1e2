/*
 * Reports the ClickGalleryButton count as a "NotzzGallery" event when isNotZero accepts it. It
 * then zeroes that count in SysApplication.extraValues, so the next call reports only new clicks.
 */
package mobi.quarador.music.standard.util.analytics.events;

import android.util.Log;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.analytics.ConfigReader;
import mobi.quarador.music.standard.util.analytics.EventRecord;

import org.json.JSONException;
import org.json.JSONObject;

public class GalleryEvent extends ConfigReader {
    //Inner class provides the way to create thread-safe Singleton

    private static class InstanceHolder {
        private static final GalleryEvent INSTANCE = new GalleryEvent();
    }

    public static GalleryEvent getInstance() {
        return GalleryEvent.InstanceHolder.INSTANCE;
    }

    /**
     * Package-private, so classes in this package reach the same record that send rewrites on each
     * call.
     */
    EventRecord payload = new EventRecord(this);

    public final void send() {

        try {

            payload.properties = new JSONObject();
            payload.eventName = "NotzzGallery";
            payload.propertyKey = "ClickGalleryButton";
            payload.propertyValue = getValueOrZero("ClickGalleryButton");

            if (isNotZero(payload.propertyValue)) {
                payload.properties.put(payload.propertyKey, payload.propertyValue);
                sendEvent(payload.eventName, payload.properties);
                new StringBuilder().append("needs.eventProperties").append(" = ").append(payload.properties);
                SysApplication.extraValues.put("ClickGalleryButton", "0");
            }
        } catch (JSONException | NullPointerException e) {
            // A failure before the reset, including one from sendEvent, leaves the count for a
            // later call. Other runtime exceptions propagate.
            Log.e("NotzzGallery", "send = " + e);
        }
    }
} // end of GalleryEvent
