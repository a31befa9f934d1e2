/*
 * Reports the main player duration as the Main_Player event. The single name MainPlayer_Duration
 * serves as the lookup key, as the sent property name and as the extraValues entry reset to "0"
 * after sending, so all three must stay in step. The lazily created singleton reuses its
 * EventRecord on every call.
 */
package mobi.quarador.music.standard.util.analytics.events;

import android.util.Log;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.analytics.ConfigReader;
import mobi.quarador.music.standard.util.analytics.EventRecord;

import org.json.JSONException;
import org.json.JSONObject;

public class MainPlayerDurationTracker extends ConfigReader {

    private EventRecord data = new EventRecord(this);

    private static MainPlayerDurationTracker instance;
	
	public MainPlayerDurationTracker() {
		
	}
	
	/**
	 * The second null test under the class lock keeps concurrent first calls from creating two
	 * instances.
	 */
	public static MainPlayerDurationTracker getInstance() {
		if (instance == null) {
			synchronized (MainPlayerDurationTracker.class) {
				if (instance == null) {
					instance = new MainPlayerDurationTracker();
				}
			}
		}
		return instance;
	}
	
	public void sendEvent() {
        try{
            data.properties = new JSONObject();
            data.eventName = "Main_Player";
            data.propertyKey = "MainPlayer_Duration";
            // The property key is also the lookup key, so changing propertyKey changes which
            // stored value is read.
            data.propertyValue = getValueOrZero(data.propertyKey);
            if(isNotZero(data.propertyValue)){
                data.properties.put(data.propertyKey, data.propertyValue);

                sendEvent(data.eventName,data.properties);

                // The reset comes after the send, so a failure in the put or the send keeps the
                // duration for the next call.
                SysApplication.extraValues.put("MainPlayer_Duration", "0");
            }
        }
        catch ( JSONException|NullPointerException e){
            // Only JSONException and NullPointerException are logged, tagged with the event name;
            // other exceptions reach the caller.
            Log.e(data.eventName,"send = "+e);
        }
    }
}
