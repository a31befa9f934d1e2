/*
 * Reports background time as the InAppTime_Background event. The value is stored under
 * IN_APP_BACKGROUND but sent under the property name BackgroundTime, through the inherited
 * sendEvent. Once it is sent, the stored value is set back to "0" in SysApplication.extraValues.
 * The lazily created singleton reuses one EventRecord in data for every call.
 */
package mobi.quarador.music.standard.util.analytics.events;

import android.util.Log;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.analytics.ConfigReader;
import mobi.quarador.music.standard.util.analytics.EventRecord;

import org.json.JSONException;
import org.json.JSONObject;

public class InAppBackgroundTracker extends ConfigReader {

    private EventRecord data = new EventRecord(this);
	
	private static InAppBackgroundTracker instance;
	
	public InAppBackgroundTracker() {
		
	}
	
	/**
	 * The second null test inside the class lock keeps concurrent first callers from each making
	 * an instance.
	 */
	public static InAppBackgroundTracker getInstance() {
		if (instance == null) {
			synchronized (InAppBackgroundTracker.class) {
				if (instance == null) {
					instance = new InAppBackgroundTracker();
				}
			}
		}
		return instance;
	}
	
	public void sendEvent() {
        try{
            data.properties = new JSONObject();
            data.eventName = "InAppTime_Background";
            data.propertyKey = "BackgroundTime";
            // The lookup key differs from the reported property name, so renaming either one does
            // not change the other.
            data.propertyValue = getValueOrZero("IN_APP_BACKGROUND");
            if(isNotZero(data.propertyValue)){
                data.properties.put(data.propertyKey, data.propertyValue);

                sendEvent(data.eventName,data.properties);

                // The reset follows the send, so if the put or the send throws, the accumulated
                // value remains for the next call.
                SysApplication.extraValues.put("IN_APP_BACKGROUND", "0");
            }
        }
        catch ( JSONException|NullPointerException e){
            // Only JSONException and NullPointerException are logged here, tagged with the event
            // name; other exceptions reach the caller.
            Log.e(data.eventName,"send = "+e);
        }
	}
}
