/*
 * Mutable record for one playlist entry. The constructor sets seven fields and leaves the rest at
 * Java defaults or the initial values below. toString puts all the fields it shows on one line.
 */
package mobi.quarador.music.aggregate.model;

public final class PackageSong {
    public String packageName;
    public String title;
    public String song;

    public int songId;
    public String album;
    public String artist;
    public String coverUrl;
    public String trackNumber;
    public boolean isLocal;
    public boolean isSelected;
    public int sortIndex;
    public String songUri;
    public PackageSongType type;
    public String lyricPath;

    public boolean playable;
    public String localId;

    public String filePath;
    public int duration;
    public int downloadState;
    public String contentType;
    public boolean modified;
    /**
     * Both version strings start as "0" and are included in toString. This lets local and server
     * versions be compared in the log output.
     */
    public String modifyVersion = "0";
    public boolean hidden = false;
    /**
     * Package-private, unlike every other field here, and not shown by toString.
     */
    boolean deleted = false;
    public String serverModifyVersion = "0";

    public PackageSong(String packageName, String title, String song, boolean isLocal, boolean isSelected, int sortIndex, String songUri) {
        super();
        this.packageName = packageName;
        this.title = title;
        this.song = song;
        this.isLocal = isLocal;
        this.isSelected = isSelected;
        this.sortIndex = sortIndex;
        this.songUri = songUri;
    }

    @Override
    public final String toString() {
        // Lines for modified songs start with "===> " so they stand out, for example "===>
        // Package: a.b, Title: T, …".
        return (modified ? "===> " : "") + "Package: " + packageName + ", Title: " + title + ", Song: " + song + ", SongUri: " + songUri + ", serverModifyVersion: " + serverModifyVersion + ", modifyVersion: " + modifyVersion + ", contentType: " + contentType;
    }
}
