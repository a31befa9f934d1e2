/*
 * Holds one shared tracker, a ConfigReader subclass made on first request, whose eventParams is an
 * EventRecord that wraps the tracker itself.
 */
package mobi.quarador.music.standard.util.analytics.events;

import mobi.quarador.music.standard.util.analytics.ConfigReader;
import mobi.quarador.music.standard.util.analytics.EventRecord;

public class SuperStarNo1CommentTracker extends ConfigReader {
    private static SuperStarNo1CommentTracker instance;
    public EventRecord eventParams = new EventRecord(this);

    public static SuperStarNo1CommentTracker getInstance() {
        if(instance == null) {
            synchronized (SuperStarNo1CommentTracker.class) {
                // Rechecked inside the lock so that racing first callers still share a single
                // tracker and its single EventRecord.
                if(instance == null) {
                    instance = new SuperStarNo1CommentTracker();
                }
            }
        }

        return instance;
    }
}
