/*
 * Mutable holder for one webvideo entry that S3ContentCallback fills and ServerContentManager
 * saves.
 */
package mobi.quarador.music.aggregate;

public final class WebVideoItem {
    public boolean enabled;
    public String keyId;
    public String title;
    public String content;
    public String type;

    public WebVideoItem() {
    }
}
