package mobi.quarador.music.standard.util.analytics.events;

import mobi.quarador.music.standard.util.analytics.ConfigReader;
import mobi.quarador.music.standard.util.analytics.EventRecord;

/**
 * This is only a singleton holder with no track method. Callers fill the public eventParams fields
 * themselves.
 */
public class GenericEventTracker16 extends ConfigReader {
    private static GenericEventTracker16 instance;
    public EventRecord eventParams = new EventRecord(this);

    public static GenericEventTracker16 getInstance() {
        if(instance == null) {
            synchronized (GenericEventTracker16.class) {
                if(instance == null) {
                    instance = new GenericEventTracker16();
                }
            }
        }

        return instance;
    }
}
