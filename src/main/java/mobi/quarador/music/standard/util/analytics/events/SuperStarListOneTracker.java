/*
 * Holds one shared tracker, a ConfigReader subclass made when first requested, exposing in
 * eventParams an EventRecord built around the tracker.
 */
package mobi.quarador.music.standard.util.analytics.events;

import mobi.quarador.music.standard.util.analytics.ConfigReader;
import mobi.quarador.music.standard.util.analytics.EventRecord;

public class SuperStarListOneTracker extends ConfigReader {
    private static SuperStarListOneTracker instance;
    public EventRecord eventParams = new EventRecord(this);

    public static SuperStarListOneTracker getInstance() {
        if(instance == null) {
            synchronized (SuperStarListOneTracker.class) {
                // The inner check keeps a thread that waited on the lock from overwriting the
                // instance already created.
                if(instance == null) {
                    instance = new SuperStarListOneTracker();
                }
            }
        }

        return instance;
    }
}
