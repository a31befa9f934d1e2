package mobi.quarador.music.standard.usage;

/**
 * The currently active playback source.
 * Only one type can be active at a time.
 */
public enum PlaySource {
    /**
     * Every stop method in PlaybackTracker sets this, whatever source was active.
     */
    NONE,
    MY_MUSIC,
    ALBUM_SONG,
    SC_STREAM,
    TYPE_FROM_REWARD,
    LIST_RADIO,
    SPOTIFY
}
