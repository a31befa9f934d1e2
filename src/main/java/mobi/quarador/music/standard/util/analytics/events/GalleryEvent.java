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

    EventRecord payload = new EventRecord(this);

    public final void send() {

        try {

            payload.params = new JSONObject();
            payload.action = "NotzzGallery";
            // label is the parameter key and category holds the click count, giving params such as
            // {"ClickGalleryButton":"3"}.
            payload.label = "ClickGalleryButton";
            payload.category = getValueOrZero("ClickGalleryButton");

            if (isNotZero(payload.category)) {
                payload.params.put(payload.label, payload.category);
                sendEvent(payload.action, payload.params);
                new StringBuilder().append("needs.eventProperties").append(" = ").append(payload.params);
                // Reset only after sending, so the next send() stays silent until new clicks are
                // counted. On an exception the count is kept.
                SysApplication.extraValues.put("ClickGalleryButton", "0");
            }
        } catch (JSONException | NullPointerException e) {
            Log.e("NotzzGallery", "send = " + e);
        }
    }
} // end of GalleryEvent
