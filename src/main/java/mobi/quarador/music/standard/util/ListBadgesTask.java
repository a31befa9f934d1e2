/*
 * Reads the badge array from BadgeClient, parses each element with BadgeParser and keeps them in
 * server order. run passes every badge to the callback, while ListOwnBadgesTask reuses fetch with
 * ownOnly set to keep just the user's own.
 */
package mobi.quarador.music.standard.util;

import android.util.Log;

import java.util.ArrayList;
import java.util.TimerTask;

import mobi.quarador.music.standard.util.badge.BadgeClient;
import mobi.quarador.music.standard.util.callback.ResultListCallback;
import mobi.quarador.music.standard.util.item.BadgeInfo;
import mobi.quarador.music.standard.util.network.BadgeParser;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Fetches every badge ("badges" array of /EMS/badges) and hands the parsed list to the callback.
 * A badge that fails to parse is skipped.
 */
public class ListBadgesTask extends TimerTask {
    final String account;
    final String packageName;
    final ResultListCallback callback;

    public ListBadgesTask(String account, String packageName, ResultListCallback callback) {
        this.account = account;
        this.packageName = packageName;
        this.callback = callback;
    }

    /**
     * With ownOnly set, only badges whose isUserBadge equals 1 are kept. A missing or non-array
     * "badges" key, or a JSONException outside the per-badge try, yields an empty list and never
     * null.
     */
    static ArrayList<BadgeInfo> fetch(String account, String packageName, boolean ownOnly) {
        ArrayList<BadgeInfo> badges = new ArrayList<BadgeInfo>();
        try {
            JSONArray array = BadgeClient.fetchBadges(account, packageName).optJSONArray("badges");
            for (int i = 0; array != null && i < array.length(); i++) {
                // The per-element try means one bad badge is logged and skipped instead of ending
                // the loop.
                try {
                    BadgeInfo badge = BadgeParser.parseBadge(array.getJSONObject(i));
                    if (!ownOnly || badge.isUserBadge == 1) {
                        badges.add(badge);
                    }
                } catch (JSONException e) {
                    Log.e("ListBadgesTask", "JSONException: " + e);
                }
            }
        } catch (JSONException e) {
            Log.e("ListBadgesTask", "JSONException: " + e);
        }
        return badges;
    }

    @Override
    public void run() {
        // The callback runs on whatever thread executes this task; nothing here posts it to the
        // main thread.
        callback.onResults(fetch(account, packageName, false));
    }
}
