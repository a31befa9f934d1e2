/*
 * Holds a lazily created singleton with a public EventRecord. It also offers a static helper that
 * zeroes the PTS_foreground and PTS_background entries in SysApplication.extraValues.
 */
package mobi.quarador.music.standard.util.analytics.events;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.analytics.ConfigReader;
import mobi.quarador.music.standard.util.analytics.EventRecord;

public class PtsEvent extends ConfigReader {
    //Inner class provides the way to create thread-safe Singleton
    private static class InstanceHolder {
        private static final PtsEvent INSTANCE = new PtsEvent();
    }

    public static PtsEvent getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public EventRecord payload = new EventRecord(this);

    /**
     * Static, so it works without getInstance and does not touch the payload record.
     */
    public static void resetPts(){
        SysApplication.extraValues.put("PTS_foreground", "0");
        SysApplication.extraValues.put("PTS_background", "0");
    }

}
