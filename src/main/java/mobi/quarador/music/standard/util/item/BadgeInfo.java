package mobi.quarador.music.standard.util.item;

/**
 * One badge; isUserBadge is 1 when the user holds it.
 */
public final class BadgeInfo {
    public int isUserBadge;
    public String badgeDescription;
    public String badgeImage;
    public int badgeId;
    public String badgeName;
}
