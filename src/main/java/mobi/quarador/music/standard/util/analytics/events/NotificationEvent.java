package mobi.quarador.music.standard.util.analytics.events;

import mobi.quarador.music.standard.util.analytics.ConfigReader;
import mobi.quarador.music.standard.util.analytics.EventRecord;

/*
    Special event type as it has no send() method.
 */
public class NotificationEvent extends ConfigReader{

    private final String eventName = "Notification";
    //Inner class provides the way to create thread-safe Singleton
    private static class InstanceHolder{
        private static final NotificationEvent INSTANCE = new NotificationEvent();
    }
    public static NotificationEvent getInstance(){
        return  InstanceHolder.INSTANCE;
    }
    /**
     * Public record shared by every caller of getInstance(). This class itself never fills or
     * sends it.
     */
    public EventRecord payload=new EventRecord(this);
}
