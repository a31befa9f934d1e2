/*
 * Data holder whose constructor copies eight string descriptors of a download in argument order.
 * Every field is public and non-final.
 */
package mobi.quarador.music.standard.event;

/**
 * Posted once a content download ends; valid tells whether it succeeded.
 */
public class DownloadStatusEvent {
    public String album;
    public String songName;
    public String songIndex;
    public String songPath;
    public String filePath;
    public String songId;
    public String lyricFilePath;
    public String serverModifyVersion;
    /**
     * The constructor does not set this, so it stays false until a caller assigns it.
     */
    public boolean valid;

    /**
     * Every parameter is a String, so swapping two of them, such as songPath and filePath, still
     * compiles.
     */
    public DownloadStatusEvent(String album, String songName, String songIndex, String songPath, String filePath,
            String songId, String lyricFilePath, String serverModifyVersion) {
        this.album = album;
        this.songName = songName;
        this.songIndex = songIndex;
        this.songPath = songPath;
        this.filePath = filePath;
        this.songId = songId;
        this.lyricFilePath = lyricFilePath;
        this.serverModifyVersion = serverModifyVersion;
    }
}
