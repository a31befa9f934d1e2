/*
 * Provides one lazily created, shared ConfigReader subclass whose public data field is an
 * EventRecord built with this tracker.
 */
package mobi.quarador.music.standard.util.analytics.events;

import mobi.quarador.music.standard.util.analytics.ConfigReader;
import mobi.quarador.music.standard.util.analytics.EventRecord;

public class DefaultTracker extends ConfigReader {
	
	public EventRecord data = new EventRecord(this);
	
	
	private static DefaultTracker instance;
	
	public DefaultTracker() {
		
	}
	
	/**
	 * The second null check under the class lock stops concurrent first callers from each creating
	 * an instance.
	 */
	public static DefaultTracker getInstance() {
		if (instance == null) {
			synchronized (DefaultTracker.class) {
				if (instance == null) {
					instance = new DefaultTracker();
				}
			}
		}
		return instance;
	}

}
