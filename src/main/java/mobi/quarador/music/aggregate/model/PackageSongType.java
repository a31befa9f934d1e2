/*
 * Seven constants that classify a PackageSong through its type field.
 */
package mobi.quarador.music.aggregate.model;

public enum PackageSongType {
    TYPE_ID,
    TYPE_MY_MUSIC,
    TYPE_SOUNDCLOUD_LINK,
    TYPE_IN_STREAM,
    TYPE_MYMUSIC_TO_ALBUM,
    TYPE_NO_DEFINE,
    TYPE_FROM_REWARD
}
