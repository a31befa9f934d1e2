/*
 * Reports the Feed_Home_Refresh event. sendEvent reads the count stored under fhrTimes through the
 * inherited getValueOrZero. When isNotZero accepts that count, it is sent as the Times property
 * through the inherited sendEvent, and fhrTimes in SysApplication.extraValues is set back to "0".
 * Every call to the lazily created singleton reuses the same EventRecord in data.
 */
package mobi.quarador.music.standard.util.analytics.events;

import android.util.Log;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.analytics.ConfigReader;
import mobi.quarador.music.standard.util.analytics.EventRecord;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedHomeRefreshTracker extends ConfigReader {

    private EventRecord data = new EventRecord(this);

    private static FeedHomeRefreshTracker instance;
	
	public FeedHomeRefreshTracker() {
		
	}
	
	/**
	 * The second null test under the class lock keeps concurrent first callers from creating two
	 * instances.
	 */
	public static FeedHomeRefreshTracker getInstance() {
		if (instance == null) {
			synchronized (FeedHomeRefreshTracker.class) {
				if (instance == null) {
					instance = new FeedHomeRefreshTracker();
				}
			}
		}
		return instance;
	}
	
	public void sendEvent() {
        try{
            data.properties = new JSONObject();
            data.eventName = "Feed_Home_Refresh";
            // The property name is the stored key without its "fhr" prefix
            data.propertyKey = "fhrTimes".substring(3);
            // A value that isNotZero rejects skips sending and leaves the stored count unchanged.
            data.propertyValue = getValueOrZero("fhrTimes");
            if(isNotZero(data.propertyValue)){
                data.properties.put(data.propertyKey, data.propertyValue);

                sendEvent(data.eventName,data.properties);

                // The reset follows the send, so a put or send that throws leaves the count in
                // place for the next call.
                SysApplication.extraValues.put("fhrTimes", "0");
            }
        }
        catch ( JSONException|NullPointerException e){
            // Only JSONException and NullPointerException are caught and logged under the event
            // name; other exceptions propagate to the caller.
            Log.e(data.eventName,"send = "+e);
        }
    }
}
