/*
 * Provides one lazily created, shared ConfigReader subclass for Mentioned_In_Feed_Page_Reply. The
 * event name is a public constant, and an EventRecord built with this tracker is public as data.
 */
package mobi.quarador.music.standard.util.analytics.events;

import mobi.quarador.music.standard.util.analytics.ConfigReader;
import mobi.quarador.music.standard.util.analytics.EventRecord;

public class MentionedInFeedReplyTracker extends ConfigReader{

	private static MentionedInFeedReplyTracker instance;
	
	public EventRecord data = new EventRecord(this);
	
	public final String eventName = "Mentioned_In_Feed_Page_Reply";

	public MentionedInFeedReplyTracker() {
		
	}
	
	/**
	 * Double-checked creation: the test under the class lock stops two first callers from each
	 * creating an instance.
	 */
	public static MentionedInFeedReplyTracker getInstance() {
		if (instance == null) {
			synchronized (MentionedInFeedReplyTracker.class) {
				if (instance == null) {
					instance = new MentionedInFeedReplyTracker();
				}
			}
		}
		return instance;
	}
}
