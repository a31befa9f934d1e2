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
	
	/**
	 * Sends the stored goTimes value as the Feed_go event, then writes "0" back so the next send
	 * reports only new counts. Nothing is sent or reset unless isNotZero accepts the value.
	 */
	public void send() {
        try{
            data.params = new JSONObject();
            data.action = "Feed_go";
            // The property name is the stored key without its "go" prefix
            data.label = "goTimes".substring(2);
            // With the label "Times", the params read {"Times": value}.
            data.category = getValueOrZero("goTimes");
            if(isNotZero(data.category)){
                data.params.put(data.label, data.category);

                sendEvent(data.action,data.params);

                SysApplication.extraValues.put("goTimes", "0");
            }
        }
        catch ( JSONException|NullPointerException e){
            Log.e(data.action,"send = "+e);
        }
    }
}
