package mobi.quarador.music.standard.util.analytics.events;

import mobi.quarador.music.standard.util.analytics.ConfigReader;
import mobi.quarador.music.standard.util.analytics.EventRecord;

/*
    Special event type as it has no send() method.
 */
public class FallbackEvent extends ConfigReader{

    //Inner class provides the way to create thread-safe Singleton
    private static class InstanceHolder{
        private static final FallbackEvent INSTANCE = new FallbackEvent();
    }
    public static FallbackEvent getInstance(){
        return  InstanceHolder.INSTANCE;
    }

    /**
     * Public record shared by every caller of getInstance(). This class never fills or sends it
     * itself.
     */
    public EventRecord payload = new EventRecord(this);

}
