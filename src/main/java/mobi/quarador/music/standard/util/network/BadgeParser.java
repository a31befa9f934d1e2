/*
 * Copies the five badge fields of a server JSON object into a new BadgeInfo.
 */
package mobi.quarador.music.standard.util.network;

import mobi.quarador.music.standard.util.item.BadgeInfo;

import org.json.JSONException;
import org.json.JSONObject;

public final class BadgeParser {

    /**
     * Each key is required and case-sensitive. A missing key or a wrong value type makes getInt or
     * getString throw JSONException before any field of the new BadgeInfo is set.
     */
    public static BadgeInfo parseBadge(JSONObject badgeObj) throws JSONException {
        BadgeInfo badge = new BadgeInfo();
        int isUserBadge = badgeObj.getInt("isUserBadge");
        String badgeDescription = badgeObj.getString("BadgeDescription");
        String badgeImage = badgeObj.getString("BadgeImage");
        int badgeId = badgeObj.getInt("BadgeId");
        String badgeName = badgeObj.getString("BadgeName");

        badge.isUserBadge = isUserBadge;
        badge.badgeDescription = badgeDescription;
        badge.badgeImage = badgeImage;
        badge.badgeId = badgeId;
        badge.badgeName = badgeName;

        return badge;
    }

}
