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
	
	/**
	 * Sends the stored MainPlayer_Duration value as the Main_Player event, then writes "0" back.
	 * Nothing is sent or reset unless isNotZero accepts the value.
	 */
	public void send() {
        try{
            data.params = new JSONObject();
            data.action = "Main_Player";
            data.label = "MainPlayer_Duration";
            // The label doubles as the stored key, so it must match the key reset below.
            data.category = getValueOrZero(data.label);
            if(isNotZero(data.category)){
                data.params.put(data.label, data.category);

                sendEvent(data.action,data.params);

                SysApplication.extraValues.put("MainPlayer_Duration", "0");
            }
        }
        catch ( JSONException|NullPointerException e){
            Log.e(data.action,"send = "+e);
        }
    }
}
