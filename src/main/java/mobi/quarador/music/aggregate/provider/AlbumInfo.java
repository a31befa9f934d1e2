package mobi.quarador.music.aggregate.provider;

import java.util.List;

/**
 * An app's album: its package, title and song names.
 */
public final class AlbumInfo {
    public String packageName;
    public String title;
    public List<String> songs;

    public AlbumInfo(String packageName, String title, List<String> songs) {
        this.packageName = packageName;
        this.title = title;
        this.songs = songs;
    }
}
