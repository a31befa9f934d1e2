/*
 * Holds one shared tracker, a ConfigReader subclass created on first request, whose public
 * eventParams is an EventRecord given the tracker itself.
 */
package mobi.quarador.music.standard.util.analytics.events;

import mobi.quarador.music.standard.util.analytics.ConfigReader;
import mobi.quarador.music.standard.util.analytics.EventRecord;

public class SuperStarOneActivityTracker extends ConfigReader {
    private static SuperStarOneActivityTracker instance;
    public EventRecord eventParams = new EventRecord(this);

    public static SuperStarOneActivityTracker getInstance() {
        if(instance == null) {
            synchronized (SuperStarOneActivityTracker.class) {
                // The second check under the class lock keeps racing first callers from creating
                // two trackers.
                if(instance == null) {
                    instance = new SuperStarOneActivityTracker();
                }
            }
        }

        return instance;
    }
}
