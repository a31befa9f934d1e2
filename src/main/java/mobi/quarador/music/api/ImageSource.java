package mobi.quarador.music.api;

/**
 * Where a comment's image comes from.
 */
public enum ImageSource {
    Articon
}
