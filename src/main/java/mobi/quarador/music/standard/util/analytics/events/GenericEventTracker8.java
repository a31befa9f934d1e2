package mobi.quarador.music.standard.util.analytics.events;

import mobi.quarador.music.standard.util.analytics.ConfigReader;
import mobi.quarador.music.standard.util.analytics.EventRecord;

/**
 * This is only a singleton holder with no track method. Callers fill the public eventParams
 * themselves.
 */
public class GenericEventTracker8 extends ConfigReader {
    private static GenericEventTracker8 instance;
    public EventRecord eventParams = new EventRecord(this);

    public static GenericEventTracker8 getInstance() {
        if(instance == null) {
            synchronized (GenericEventTracker8.class) {
                if(instance == null) {
                    instance = new GenericEventTracker8();
                }
            }
        }

        return instance;
    }
}
