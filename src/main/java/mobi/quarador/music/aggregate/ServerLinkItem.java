/*
 * Holds a link's key id, title, content and type, with no behavior.
 */
package mobi.quarador.music.aggregate;

public final class ServerLinkItem {
    public String keyId;
    public String title;
    public String content;
    public String type;
}
