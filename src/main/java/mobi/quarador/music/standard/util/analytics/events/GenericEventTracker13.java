package mobi.quarador.music.standard.util.analytics.events;

import mobi.quarador.music.standard.util.analytics.ConfigReader;
import mobi.quarador.music.standard.util.analytics.EventRecord;

/**
 * This is only a singleton holder with no track method. Callers fill the public eventParams fields
 * themselves.
 */
public class GenericEventTracker13 extends ConfigReader {
    private static GenericEventTracker13 instance;
    public EventRecord eventParams = new EventRecord(this);

    public static GenericEventTracker13 getInstance() {
        if(instance == null) {
            synchronized (GenericEventTracker13.class) {
                if(instance == null) {
                    instance = new GenericEventTracker13();
                }
            }
        }

        return instance;
    }
}
