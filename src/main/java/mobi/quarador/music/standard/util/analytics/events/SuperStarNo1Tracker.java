/*
 * Holds one shared tracker, a ConfigReader subclass made on first request, whose eventParams is an
 * EventRecord given the tracker itself.
 */
package mobi.quarador.music.standard.util.analytics.events;

import mobi.quarador.music.standard.util.analytics.ConfigReader;
import mobi.quarador.music.standard.util.analytics.EventRecord;

public class SuperStarNo1Tracker extends ConfigReader {
    private static SuperStarNo1Tracker instance;
    /**
     * Built together with the tracker, so the EventRecord is created once, on the first
     * getInstance call.
     */
    public EventRecord eventParams = new EventRecord(this);

    public static SuperStarNo1Tracker getInstance() {
        if(instance == null) {
            synchronized (SuperStarNo1Tracker.class) {
                if(instance == null) {
                    instance = new SuperStarNo1Tracker();
                }
            }
        }

        return instance;
    }
}
