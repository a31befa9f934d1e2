package mobi.quarador.music.standard.tracking;

import android.content.Context;

import java.util.EnumMap;
import java.util.Map;

import mobi.quarador.music.standard.application.SysApplication;

/**
 * Counts the tracked screen events of the current foreground period and adds each to the "AI"
 * statistics that go out with the tracking data; reset starts a new period.
 */
public final class AnalyticsTracker {
    private static AnalyticsTracker instance;

    public Context context;
    public final Map<TrackingEvent, Integer> counts = new EnumMap<>(TrackingEvent.class);

    public static synchronized AnalyticsTracker getInstance() {
        if (instance == null) {
            instance = new AnalyticsTracker();
        }
        return instance;
    }

    public final void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public final synchronized void track(TrackingEvent event) {
        Integer count = counts.get(event);
        counts.put(event, count == null ? 1 : count + 1);
        SysApplication.incrementAiStat(event.key);
    }

    public final synchronized void reset() {
        counts.clear();
    }
}
