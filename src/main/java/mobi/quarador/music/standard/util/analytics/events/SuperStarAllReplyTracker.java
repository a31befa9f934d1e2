/*
 * Holds one shared tracker, a ConfigReader subclass created when first asked for, with an
 * EventRecord of its own in eventParams.
 */
package mobi.quarador.music.standard.util.analytics.events;

import mobi.quarador.music.standard.util.analytics.ConfigReader;
import mobi.quarador.music.standard.util.analytics.EventRecord;

public class SuperStarAllReplyTracker extends ConfigReader {
    private static SuperStarAllReplyTracker instance;
    public EventRecord eventParams = new EventRecord(this);

    public static SuperStarAllReplyTracker getInstance() {
        if(instance == null) {
            synchronized (SuperStarAllReplyTracker.class) {
                // Rechecked inside the lock so that two threads that both saw null end up with one
                // instance between them.
                if(instance == null) {
                    instance = new SuperStarAllReplyTracker();
                }
            }
        }

        return instance;
    }
}
