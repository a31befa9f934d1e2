/*
 * Provides one lazily created, shared tracker tied to the Mentioned_In_Feed_Page_Comment event
 * name. It is a ConfigReader subclass whose public data field holds an EventRecord built with this
 * tracker.
 */
package mobi.quarador.music.standard.util.analytics.events;

import mobi.quarador.music.standard.util.analytics.ConfigReader;
import mobi.quarador.music.standard.util.analytics.EventRecord;

public class MentionedInFeedCommentTracker extends ConfigReader {

	private static MentionedInFeedCommentTracker instance;
	
	public EventRecord data = new EventRecord(this);
	
	private final String eventName = "Mentioned_In_Feed_Page_Comment";
	
	public MentionedInFeedCommentTracker() {
		
	}
	
	/**
	 * The null test is repeated inside the class lock, so concurrent first callers get the same
	 * single instance.
	 */
	public static MentionedInFeedCommentTracker getInstance() {
		if (instance == null) {
			synchronized (MentionedInFeedCommentTracker.class) {
				if (instance == null) {
					instance = new MentionedInFeedCommentTracker();
				}
			}
		}
		return instance;
	}
}
