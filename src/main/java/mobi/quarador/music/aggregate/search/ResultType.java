/*
 * Four kinds of search hit, stored in PlaylistItem.type for each result.
 */
package mobi.quarador.music.aggregate.search;

public enum ResultType {
    TYPE_EMU_APP,
    TYPE_EMU_SONG,
    TYPE_MY_MUSIC,
    TYPE_SOUNDCLOUD
}
