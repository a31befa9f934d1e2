package mobi.quarador.music.aggregate.search;

/**
 * One search hit: a playlist song (playlistIndex its place in the playlist) or a server result
 * (playlistIndex -999), with the name and title shown for it and the stream url.
 */
public final class PlaylistItem {
    public ResultType type;
    public int playlistIndex;
    public boolean selected;
    public String name;
    public String title;
    public String url;
    public String artworkUrl;
    public String appstoreUrl;

    public PlaylistItem(ResultType type, int playlistIndex, boolean selected, String name, String title, String url) {
        this.type = type;
        this.playlistIndex = playlistIndex;
        this.selected = selected;
        this.name = name;
        this.title = title;
        this.url = url;
    }
}
