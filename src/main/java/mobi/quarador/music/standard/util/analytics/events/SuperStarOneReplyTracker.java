/*
 * Holds one shared tracker, a ConfigReader subclass made on first request, whose eventParams is an
 * EventRecord that receives the tracker itself.
 */
package mobi.quarador.music.standard.util.analytics.events;

import mobi.quarador.music.standard.util.analytics.ConfigReader;
import mobi.quarador.music.standard.util.analytics.EventRecord;

public class SuperStarOneReplyTracker extends ConfigReader {
    private static SuperStarOneReplyTracker instance;
    public EventRecord eventParams = new EventRecord(this);

    public static SuperStarOneReplyTracker getInstance() {
        if(instance == null) {
            synchronized (SuperStarOneReplyTracker.class) {
                // Checked again while holding the lock, so only the first thread through creates
                // the tracker.
                if(instance == null) {
                    instance = new SuperStarOneReplyTracker();
                }
            }
        }

        return instance;
    }
}
