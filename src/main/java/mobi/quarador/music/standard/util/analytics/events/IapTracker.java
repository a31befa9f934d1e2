/*
 * Provides one lazily created, shared tracker for the IAP event, a ConfigReader subclass whose
 * public data field holds an EventRecord built with this tracker.
 */
package mobi.quarador.music.standard.util.analytics.events;

import mobi.quarador.music.standard.util.analytics.ConfigReader;
import mobi.quarador.music.standard.util.analytics.EventRecord;

public class IapTracker extends ConfigReader{

	private static IapTracker instance;
	
	public EventRecord data = new EventRecord(this);
	
	private final String eventName = "IAP";
	
	public IapTracker() {
		
	}
	
	/**
	 * The class-lock block repeats the null test so that concurrent first calls build a single
	 * instance.
	 */
	public static IapTracker getInstance() {
		if (instance == null) {
			synchronized (IapTracker.class) {
				if (instance == null) {
					instance = new IapTracker();
				}
			}
		}
		return instance;
	}
}
