package mobi.quarador.music.aggregate.model;

/**
 * How MusicService finds a song: a bundled raw resource id, or a uri.
 */
public enum SongType {
    SONG_TYPE_ID,
    SONG_TYPE_URI
}
