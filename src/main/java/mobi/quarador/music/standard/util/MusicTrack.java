/*
 * Fixed list of four bundled tracks, each with a key, a raw audio resource and a title both as
 * text and as a string resource.
 */
package mobi.quarador.music.standard.util;

import quarador.android.a083seankingston.R;

public enum MusicTrack {
    MUSIC_001("music_001", "", R.raw.music_001, "All I Got", R.string.song_01),
    MUSIC_002("music_002", "", R.raw.music_002, "Wait Up", R.string.song_02),
    MUSIC_003("music_003", "", R.raw.music_003, "Ecstacy feat Tyga", R.string.song_03),
    MUSIC_004("music_004", "", R.raw.music_004, "All I Got (Remix)", R.string.song_04);

    public String key;
    public int rawResId;
    public String title;
    public int titleResId;
    String artist;
    boolean enabled;
    /**
     * Arguments run key, artist, raw resource, title, title resource; enabled starts true.
     */
    MusicTrack(String key, String artist, int rawResId, String title, int titleResId) {
        this.key = key;
        this.artist = artist;
        this.rawResId = rawResId;
        this.enabled = true;
        this.title = title;
        this.titleResId = titleResId;
    }
}
