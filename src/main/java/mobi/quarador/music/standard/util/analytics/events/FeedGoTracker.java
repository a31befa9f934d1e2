/*
 * Reports the Feed_go event. sendEvent reads the count stored under goTimes through the inherited
 * getValueOrZero. When isNotZero accepts that count, it is sent as the Times property through the
 * inherited sendEvent, and the goTimes entry in SysApplication.extraValues is set back to "0".
 * Every call reuses the single EventRecord in data.
 */
package mobi.quarador.music.standard.util.analytics.events;

import android.util.Log;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.analytics.ConfigReader;
import mobi.quarador.music.standard.util.analytics.EventRecord;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedGoTracker extends ConfigReader {

    private EventRecord data = new EventRecord(this);

	private static FeedGoTracker instance;
	
	public FeedGoTracker() {
		
	}
	
	/**
	 * Lazily creates the shared instance; the null test is repeated under the class lock so
	 * concurrent first calls create only one.
	 */
	public static FeedGoTracker getInstance() {
		if (instance == null) {
			synchronized (FeedGoTracker.class) {
				if (instance == null) {
					instance = new FeedGoTracker();
				}
			}
		}
		return instance;
	}
	
	public void sendEvent() {
        try{
            data.properties = new JSONObject();
            data.eventName = "Feed_go";
            // The property name is the stored key without its "go" prefix
            data.propertyKey = "goTimes".substring(2);
            // A count that isNotZero rejects sends nothing and leaves the stored value as it is.
            data.propertyValue = getValueOrZero("goTimes");
            if(isNotZero(data.propertyValue)){
                data.properties.put(data.propertyKey, data.propertyValue);

                sendEvent(data.eventName,data.properties);

                // The reset runs only after the send, so if the put or the send throws, the count
                // stays stored and is reported on a later call.
                SysApplication.extraValues.put("goTimes", "0");
            }
        }
        catch ( JSONException|NullPointerException e){
            // Only these two exception types are caught and logged, tagged with the event name;
            // any other exception reaches the caller.
            Log.e(data.eventName,"send = "+e);
        }
    }
}
