/*
 * Holds one shared tracker, a ConfigReader subclass created on first request, whose eventParams is
 * an EventRecord given the tracker itself.
 */
package mobi.quarador.music.standard.util.analytics.events;

import mobi.quarador.music.standard.util.analytics.ConfigReader;
import mobi.quarador.music.standard.util.analytics.EventRecord;

public class SuperStarAllTracker extends ConfigReader {
    private static SuperStarAllTracker instance;
    /**
     * Made once per tracker, and so once in all while getInstance is the only way in.
     */
    public EventRecord eventParams = new EventRecord(this);

    public static SuperStarAllTracker getInstance() {
        if(instance == null) {
            synchronized (SuperStarAllTracker.class) {
                if(instance == null) {
                    instance = new SuperStarAllTracker();
                }
            }
        }

        return instance;
    }
}
