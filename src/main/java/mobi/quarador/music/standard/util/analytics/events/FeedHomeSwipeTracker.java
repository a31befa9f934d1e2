/*
 * Reports the Feed_Home_swipe event. sendEvent reads the count stored under fhsTimes through the
 * inherited getValueOrZero. When isNotZero accepts that count, it is sent as the Times property
 * and fhsTimes in SysApplication.extraValues is set back to "0". The lazily created singleton
 * reuses one EventRecord for every call, and unlike its sibling trackers it catches every
 * Exception.
 */
package mobi.quarador.music.standard.util.analytics.events;

import android.util.Log;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.analytics.ConfigReader;
import mobi.quarador.music.standard.util.analytics.EventRecord;

import org.json.JSONObject;

public class FeedHomeSwipeTracker extends ConfigReader {

    private EventRecord data = new EventRecord(this);

    private static FeedHomeSwipeTracker instance;

    public FeedHomeSwipeTracker() {

    }

    /**
     * The repeated null check under the class lock means simultaneous first calls create just one
     * instance.
     */
    public static FeedHomeSwipeTracker getInstance() {
        if (instance == null) {
            synchronized (FeedHomeSwipeTracker.class) {
                if (instance == null) {
                    instance = new FeedHomeSwipeTracker();
                }
            }
        }
        return instance;
    }

    public void sendEvent() {
        try{
            data.properties = new JSONObject();
            data.eventName = "Feed_Home_swipe";
            // The property name is the stored key without its "fhs" prefix
            data.propertyKey = "fhsTimes".substring(3);
            // When isNotZero rejects the value, nothing is sent and the stored count stays.
            data.propertyValue = getValueOrZero("fhsTimes");
            if(isNotZero(data.propertyValue)){
                data.properties.put(data.propertyKey, data.propertyValue);
                sendEvent(data.eventName,data.properties);
                // Reset last, so a failure in the put or the send keeps the count for a later
                // report.
                SysApplication.extraValues.put("fhsTimes", "0");
            }
        }
        catch ( Exception e){
            // Any exception is caught and logged with the event name as tag, so sendEvent never
            // throws.
            Log.e(data.eventName,"send = "+e);
        }
    }
}
