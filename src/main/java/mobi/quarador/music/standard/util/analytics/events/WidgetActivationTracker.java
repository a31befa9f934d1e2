/*
 * Keeps one shared WidgetActivationTracker, created on first getInstance call, whose public
 * eventParams record callers fill directly; the class adds no tracking method of its own.
 */
package mobi.quarador.music.standard.util.analytics.events;

import mobi.quarador.music.standard.util.analytics.ConfigReader;
import mobi.quarador.music.standard.util.analytics.EventRecord;

public class WidgetActivationTracker extends ConfigReader {
    private static WidgetActivationTracker instance;
    public EventRecord eventParams = new EventRecord(this);

    public static WidgetActivationTracker getInstance() {
        if (instance == null) {
            synchronized (WidgetActivationTracker.class) {
                // The second check, made while holding the class lock, stops a thread that waited
                // on the lock from building a second instance.
                if (instance == null) {
                    instance = new WidgetActivationTracker();
                }
            }
        }
        return instance;
    }
}
