/*
 * Lazily creates one shared PlayMusicOnStart, whose EventRecord is built with that same instance.
 */
package mobi.quarador.music.standard.util.analytics.events;

import mobi.quarador.music.standard.util.analytics.ConfigReader;
import mobi.quarador.music.standard.util.analytics.EventRecord;

public class PlayMusicOnStart extends ConfigReader {
    private static PlayMusicOnStart instance;
    public EventRecord data = new EventRecord(this);

    public static PlayMusicOnStart getInstance() {
        if (instance == null) {
            synchronized (PlayMusicOnStart.class) {
                // The check is repeated under the class lock so that two threads that both saw
                // null don't each create an instance.
                if (instance == null) {
                    instance = new PlayMusicOnStart();
                }
            }
        }
        return instance;
    }
}
