/*
 * Holds one shared tracker, a ConfigReader subclass made on first request, whose eventParams is an
 * EventRecord built around the tracker itself.
 */
package mobi.quarador.music.standard.util.analytics.events;

import mobi.quarador.music.standard.util.analytics.ConfigReader;
import mobi.quarador.music.standard.util.analytics.EventRecord;

public class SuperStarSearchTracker extends ConfigReader {
    private static SuperStarSearchTracker instance;
    public EventRecord eventParams = new EventRecord(this);

    public static SuperStarSearchTracker getInstance() {
        if(instance == null) {
            synchronized (SuperStarSearchTracker.class) {
                // Rechecked inside the synchronized block so that a thread that waited there
                // reuses the instance already made.
                if(instance == null) {
                    instance = new SuperStarSearchTracker();
                }
            }
        }

        return instance;
    }
}
