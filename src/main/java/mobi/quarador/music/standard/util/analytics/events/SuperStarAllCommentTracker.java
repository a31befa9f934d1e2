/*
 * Holds one shared tracker, a ConfigReader subclass made on first request, whose eventParams is an
 * EventRecord built around the tracker itself.
 */
package mobi.quarador.music.standard.util.analytics.events;

import mobi.quarador.music.standard.util.analytics.ConfigReader;
import mobi.quarador.music.standard.util.analytics.EventRecord;

public class SuperStarAllCommentTracker extends ConfigReader {
    private static SuperStarAllCommentTracker instance;
    public EventRecord eventParams = new EventRecord(this);

    public static SuperStarAllCommentTracker getInstance() {
        // Once set, the instance is returned here without taking the class lock; only the first
        // calls reach the synchronized block.
        if(instance == null) {
            synchronized (SuperStarAllCommentTracker.class) {
                // The second null check stops a thread that queued on the lock from replacing the
                // instance made before it.
                if(instance == null) {
                    instance = new SuperStarAllCommentTracker();
                }
            }
        }

        return instance;
    }
}
