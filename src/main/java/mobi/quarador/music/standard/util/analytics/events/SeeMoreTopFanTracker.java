/*
 * Provides one lazily created, shared tracker for the See_More_Top_Fan event, a ConfigReader
 * subclass exposing an EventRecord, built with this tracker, as data.
 */
package mobi.quarador.music.standard.util.analytics.events;

import mobi.quarador.music.standard.util.analytics.ConfigReader;
import mobi.quarador.music.standard.util.analytics.EventRecord;

public class SeeMoreTopFanTracker extends ConfigReader {

	private static SeeMoreTopFanTracker instance;
	
	public EventRecord data = new EventRecord(this);
	
	private final String eventName = "See_More_Top_Fan";
	
	public SeeMoreTopFanTracker() {
		
	}
	
	/**
	 * The null check is repeated under the class lock so that simultaneous first calls create only
	 * one instance.
	 */
	public static SeeMoreTopFanTracker getInstance() {
		if (instance == null) {
			synchronized (SeeMoreTopFanTracker.class) {
				if (instance == null) {
					instance = new SeeMoreTopFanTracker();
				}
			}
		}
		return instance;
	}
}
