/*
 * Holds one lazily created shared instance that exposes a public EventRecord, built with the
 * holder as its argument, for callers to fill and use directly.
 */
package mobi.quarador.music.standard.util.analytics.events;

import mobi.quarador.music.standard.util.analytics.ConfigReader;
import mobi.quarador.music.standard.util.analytics.EventRecord;

public class ReportHolder extends ConfigReader {
    private static ReportHolder sInstance = null;

    public EventRecord tracker = new EventRecord(this);

    public ReportHolder() {
    }

    /**
     * Re-checks sInstance under the class lock so that concurrent first calls share one instance.
     */
    public static ReportHolder getInstance() {
        if (sInstance == null) {
            synchronized (ReportHolder.class) {
                if (sInstance == null) {
                    sInstance = new ReportHolder();
                }
            }
        }
        return sInstance;
    }

}
