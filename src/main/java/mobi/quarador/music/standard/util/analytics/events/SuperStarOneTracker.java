/*
 * Holds one shared tracker, a ConfigReader subclass created on first use, whose eventParams is an
 * EventRecord given the tracker itself.
 */
package mobi.quarador.music.standard.util.analytics.events;

import mobi.quarador.music.standard.util.analytics.ConfigReader;
import mobi.quarador.music.standard.util.analytics.EventRecord;

public class SuperStarOneTracker extends ConfigReader {
    private static SuperStarOneTracker instance;
    /**
     * Initialized with the tracker, so it is built once, when getInstance first constructs it.
     */
    public EventRecord eventParams = new EventRecord(this);

    public static SuperStarOneTracker getInstance() {
        if(instance == null) {
            synchronized (SuperStarOneTracker.class) {
                if(instance == null) {
                    instance = new SuperStarOneTracker();
                }
            }
        }

        return instance;
    }
}
