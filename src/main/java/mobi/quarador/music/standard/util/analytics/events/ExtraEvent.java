package mobi.quarador.music.standard.util.analytics.events;

import mobi.quarador.music.standard.util.analytics.ConfigReader;
import mobi.quarador.music.standard.util.analytics.EventRecord;

/*
    Special event type as it has no send() method.
 */

public class ExtraEvent extends ConfigReader{


    //Inner class provides the way to create thread-safe Singleton
    private static class InstanceHolder{
        private static final ExtraEvent INSTANCE = new ExtraEvent();
    }
    public static ExtraEvent getInstance(){
        return  InstanceHolder.INSTANCE;
    }

    /**
     * Public record shared through getInstance(). It is the only state this class adds.
     */
    public EventRecord payload=new EventRecord(this);

}
