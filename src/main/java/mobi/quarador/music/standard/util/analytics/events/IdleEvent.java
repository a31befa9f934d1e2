/*
 * Holds a lazily created single instance of a ConfigReader subtype with a public EventRecord bound
 * to it, for other code to fill. No event is sent from here.
 */
package mobi.quarador.music.standard.util.analytics.events;

import mobi.quarador.music.standard.util.analytics.ConfigReader;
import mobi.quarador.music.standard.util.analytics.EventRecord;

public class IdleEvent extends ConfigReader{

    //Inner class provides the way to create thread-safe Singleton
    private static class InstanceHolder{
        private static final IdleEvent INSTANCE = new IdleEvent();
    }
    public static IdleEvent getInstance(){
        return InstanceHolder.INSTANCE;
    }

    public EventRecord payload = new EventRecord(this);
}
