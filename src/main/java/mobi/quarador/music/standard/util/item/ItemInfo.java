/*
 * A plain mutable holder for an item's fields. Name and URL start as empty strings; title and
 * description start as null.
 */
package mobi.quarador.music.standard.util.item;

public final class ItemInfo {
    public String name = "";
    public String url = "";
    public String title;
    public String description;
    public int count;
    public int type;
}
