/*
 * Holds one shared tracker, a ConfigReader subclass made lazily by getInstance, with eventParams
 * holding an EventRecord built on that tracker.
 */
package mobi.quarador.music.standard.util.analytics.events;

import mobi.quarador.music.standard.util.analytics.ConfigReader;
import mobi.quarador.music.standard.util.analytics.EventRecord;

public class SuperStarListAllTracker extends ConfigReader {
    private static SuperStarListAllTracker instance;
    public EventRecord eventParams = new EventRecord(this);

    public static SuperStarListAllTracker getInstance() {
        // The fast path: after the first creation, callers return the same instance without
        // synchronizing.
        if(instance == null) {
            synchronized (SuperStarListAllTracker.class) {
                if(instance == null) {
                    instance = new SuperStarListAllTracker();
                }
            }
        }

        return instance;
    }
}
