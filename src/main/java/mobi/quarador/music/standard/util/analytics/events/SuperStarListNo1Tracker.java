/*
 * Holds one shared tracker, a ConfigReader subclass created on first use, whose eventParams is an
 * EventRecord that receives the tracker itself.
 */
package mobi.quarador.music.standard.util.analytics.events;

import mobi.quarador.music.standard.util.analytics.ConfigReader;
import mobi.quarador.music.standard.util.analytics.EventRecord;

public class SuperStarListNo1Tracker extends ConfigReader {
    private static SuperStarListNo1Tracker instance;
    public EventRecord eventParams = new EventRecord(this);

    public static SuperStarListNo1Tracker getInstance() {
        if(instance == null) {
            synchronized (SuperStarListNo1Tracker.class) {
                // Checked again under the class lock, so a waiting thread does not build a second
                // tracker.
                if(instance == null) {
                    instance = new SuperStarListNo1Tracker();
                }
            }
        }

        return instance;
    }
}
