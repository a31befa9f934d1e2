/*
 * Provides one lazily created, shared tracker for the Action_In_Activity event, a ConfigReader
 * subclass that exposes its EventRecord, built with this tracker, as the public data field.
 */
package mobi.quarador.music.standard.util.analytics.events;

import mobi.quarador.music.standard.util.analytics.ConfigReader;
import mobi.quarador.music.standard.util.analytics.EventRecord;

public class ActionInActivityTracker extends ConfigReader{
	
	private static ActionInActivityTracker instance;
	
	public EventRecord data = new EventRecord(this);
	
	private final String eventName = "Action_In_Activity";
	
	public ActionInActivityTracker() {
		
	}
	
	/**
	 * The second null test, run under the class lock, stops two first callers from each creating
	 * an instance.
	 */
	public static ActionInActivityTracker getInstance() {
		if (instance == null) {
			synchronized (ActionInActivityTracker.class) {
				if (instance == null) {
					instance = new ActionInActivityTracker();
				}
			}
		}
		return instance;
	}
}
