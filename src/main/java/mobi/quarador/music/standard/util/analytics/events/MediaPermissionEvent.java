/*
 * Holds a lazily created single instance of a ConfigReader subtype whose public EventRecord is
 * bound to it. The class has no send logic, so any use of the record happens in code elsewhere.
 */
package mobi.quarador.music.standard.util.analytics.events;

import mobi.quarador.music.standard.util.analytics.ConfigReader;
import mobi.quarador.music.standard.util.analytics.EventRecord;

public class MediaPermissionEvent extends ConfigReader {

    private final String eventName = "Permission_Photo_And_Media";
    //Inner class provides the way to create thread-safe Singleton
    private static class InstanceHolder{
        private static final MediaPermissionEvent INSTANCE = new MediaPermissionEvent();
    }
    public static MediaPermissionEvent getInstance(){
        return InstanceHolder.INSTANCE;
    }

    public EventRecord payload = new EventRecord(this);
}
