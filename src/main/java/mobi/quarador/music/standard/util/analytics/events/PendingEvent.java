package mobi.quarador.music.standard.util.analytics.events;

import mobi.quarador.music.standard.util.analytics.ConfigReader;
import mobi.quarador.music.standard.util.analytics.EventRecord;

/*
    Special event type as it has no send() method.
 */
public class PendingEvent extends ConfigReader{

    //Inner class provides the way to create thread-safe Singleton
    private static class InstanceHolder{
        private static final PendingEvent INSTANCE = new PendingEvent();
    }
    public static PendingEvent getInstance(){
        return InstanceHolder.INSTANCE;
    }

    /**
     * Public record created with this instance. It is the only state this class adds to
     * ConfigReader.
     */
    public EventRecord payload = new EventRecord(this);
}
