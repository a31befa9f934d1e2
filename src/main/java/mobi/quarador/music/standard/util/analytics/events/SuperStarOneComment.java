/*
 * Holds one shared instance, a ConfigReader subclass made on first request, whose eventParams is
 * an EventRecord given that instance itself.
 */
package mobi.quarador.music.standard.util.analytics.events;

import mobi.quarador.music.standard.util.analytics.ConfigReader;
import mobi.quarador.music.standard.util.analytics.EventRecord;

public class SuperStarOneComment extends ConfigReader {
    private static SuperStarOneComment instance;
    public EventRecord eventParams = new EventRecord(this);

    public static SuperStarOneComment getInstance() {
        // After the first creation this check fails and the existing instance is returned without
        // locking.
        if(instance == null) {
            synchronized (SuperStarOneComment.class) {
                if(instance == null) {
                    instance = new SuperStarOneComment();
                }
            }
        }

        return instance;
    }
}
