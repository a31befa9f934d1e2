/*
 * Provides one lazily created, shared ConfigReader subclass that exposes an EventRecord, built
 * with this tracker, as data.
 */
package mobi.quarador.music.standard.util.analytics.events;

import mobi.quarador.music.standard.util.analytics.ConfigReader;
import mobi.quarador.music.standard.util.analytics.EventRecord;

public class AuxTracker extends ConfigReader {
	
	public EventRecord data = new EventRecord(this);
	
	private static AuxTracker instance;
	
	public AuxTracker() {
		
	}
	
	/**
	 * The null test is repeated under the class lock, so concurrent first calls create only one
	 * instance.
	 */
	public static AuxTracker getInstance() {
		if (instance == null) {
			synchronized (AuxTracker.class) {
				if (instance == null) {
					instance = new AuxTracker();
				}
			}
		}
		return instance;
	}
}
