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
	
	/**
	 * Sends the stored fhrTimes value as the Feed_Home_Refresh event, then writes "0" back so the
	 * next send reports only new counts. Nothing is sent or reset unless isNotZero accepts the
	 * value.
	 */
	public void send() {
        try{
            data.params = new JSONObject();
            data.action = "Feed_Home_Refresh";
            // The property name is the stored key without its "fhr" prefix
            data.label = "fhrTimes".substring(3);
            // With the label "Times", the params read {"Times": value}.
            data.category = getValueOrZero("fhrTimes");
            if(isNotZero(data.category)){
                data.params.put(data.label, data.category);

                sendEvent(data.action,data.params);

                SysApplication.extraValues.put("fhrTimes", "0");
            }
        }
        catch ( JSONException|NullPointerException e){
            Log.e(data.action,"send = "+e);
        }
    }
}
