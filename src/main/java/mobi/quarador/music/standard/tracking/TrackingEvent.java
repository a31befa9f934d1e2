package mobi.quarador.music.standard.tracking;

/**
 * The screen switches and scrolls AnalyticsTracker counts; each reports under its own key.
 */
public enum TrackingEvent {
    TYPE_TO_FEED("ToFeed"),
    TYPE_TO_ACTIVITY("ToActivity"),
    TYPE_TO_VIDEO("ToVideo"),
    TYPE_TO_PLAYER("ToPlayer"),
    TYPE_FEED_UP_DOWN("FeedUpDown"),
    TYPE_VIDEO_UP_DOWN("VideoUpDown");

    public final String key;

    TrackingEvent(String key) {
        this.key = key;
    }
}
