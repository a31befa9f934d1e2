/*
 * Holds one shared tracker, a ConfigReader subclass created lazily, whose eventParams is an
 * EventRecord built with the tracker itself.
 */
package mobi.quarador.music.standard.util.analytics.events;

import mobi.quarador.music.standard.util.analytics.ConfigReader;
import mobi.quarador.music.standard.util.analytics.EventRecord;

public class SuperStarNo1ReplyTracker extends ConfigReader {
    private static SuperStarNo1ReplyTracker instance;
    public EventRecord eventParams = new EventRecord(this);

    public static SuperStarNo1ReplyTracker getInstance() {
        if(instance == null) {
            synchronized (SuperStarNo1ReplyTracker.class) {
                // A thread that waited on the lock finds the instance already set here and leaves
                // it as it is.
                if(instance == null) {
                    instance = new SuperStarNo1ReplyTracker();
                }
            }
        }

        return instance;
    }
}
