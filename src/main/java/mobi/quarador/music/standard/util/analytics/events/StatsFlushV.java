/*
 * Lazily creates one shared StatsFlushV, whose EventRecord receives that same instance.
 */
package mobi.quarador.music.standard.util.analytics.events;

import mobi.quarador.music.standard.util.analytics.ConfigReader;
import mobi.quarador.music.standard.util.analytics.EventRecord;

public class StatsFlushV extends ConfigReader {
    private static StatsFlushV instance;
    public EventRecord data = new EventRecord(this);

    public static StatsFlushV getInstance() {
        if (instance == null) {
            synchronized (StatsFlushV.class) {
                // The second null check, made inside the lock, stops racing threads from creating
                // two instances.
                if (instance == null) {
                    instance = new StatsFlushV();
                }
            }
        }
        return instance;
    }
}
