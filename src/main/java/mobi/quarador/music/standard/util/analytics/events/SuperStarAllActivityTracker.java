/*
 * Holds one shared tracker, a ConfigReader subclass made on first request, whose eventParams is an
 * EventRecord given the tracker itself.
 */
package mobi.quarador.music.standard.util.analytics.events;

import mobi.quarador.music.standard.util.analytics.ConfigReader;
import mobi.quarador.music.standard.util.analytics.EventRecord;

public class SuperStarAllActivityTracker extends ConfigReader {
    private static SuperStarAllActivityTracker instance;
    public EventRecord eventParams = new EventRecord(this);

    public static SuperStarAllActivityTracker getInstance() {
        if(instance == null) {
            synchronized (SuperStarAllActivityTracker.class) {
                // Checked again under the lock, so a thread that waited there keeps the instance
                // another thread just made.
                if(instance == null) {
                    instance = new SuperStarAllActivityTracker();
                }
            }
        }

        return instance;
    }
}
