/*
 * Holds fixed integer resource ids, one constant per named resource, numbered consecutively from
 * 0x7f050000.
 */
package mobi.quarador.music.resource;

public final class ResourceIds {

    public static final int gtm_analytics = 0x7f050000;
    public static final int music_001 = 0x7f050001;
    public static final int music_002 = 0x7f050002;
    public static final int music_003 = 0x7f050003;
    public static final int music_004 = 0x7f050004;
}
