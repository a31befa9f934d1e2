/*
 * Provides one lazily created shared instance with a public EventRecord that callers fill and use
 * directly, since the class defines no sending method of its own.
 */
package mobi.quarador.music.standard.util.analytics.events;

import mobi.quarador.music.standard.util.analytics.ConfigReader;
import mobi.quarador.music.standard.util.analytics.EventRecord;

public class CoolDownReport extends ConfigReader {

    static private CoolDownReport sInstance = null;
    public EventRecord tracker = new EventRecord(this);
    private final String tag = "Cool_Down";

    public CoolDownReport() {
    }

    /**
     * Re-checks sInstance under the class lock before creating it.
     */
    public static CoolDownReport getInstance() {
        if (sInstance == null) {
            synchronized (CoolDownReport.class) {
                if (sInstance == null) {
                    sInstance = new CoolDownReport();
                }
            }
        }
        return sInstance;
    }

}
