/*
 * Turns server data into display values: a JSON list into beans with photo maps, backslash-u
 * escapes into characters, a time difference into a short age label, and a sticker file name into
 * a local file URI. The methods are independent static functions; only getEnvName and
 * resolveStickerPath reach outside, into SysApplication and external storage.
 */
package mobi.quarador.music.standard.util;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.domain.CrossAppNotzzBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataUtils {
    protected static final String TAG = DataUtils.class.getSimpleName();

    /**
     * Parse the cross list data response.
     */
    public static List<CrossAppNotzzBean> parseCrossList(JSONObject response) {
        // A missing or null top-level list returns an empty list; on a later JSONException the
        // bean being parsed is dropped and the earlier ones are kept.
        List<CrossAppNotzzBean> notzzData = new ArrayList<>();
        try {
            JSONArray notzzList = response.getJSONArray("notzz_cross_list");
            int notzzCount = notzzList.length();
            for (int i = 0; i < notzzCount; i++) {
                JSONObject notzz = (JSONObject) notzzList.get(i);
                // isNull is true both for absent keys and for JSON null, so either case leaves the
                // string field null.
                CrossAppNotzzBean notzzBean = new CrossAppNotzzBean();
                // get notz info
                notzzBean.albumName = notzz.isNull("AppName") ? null : notzz.getString("AppName");
                notzzBean.albumIcon = notzz.isNull("AlbumIcon") ? null : notzz.getString("AlbumIcon");
                notzzBean.downloadLink = notzz.isNull("DownloadLink") ? null : notzz.getString("DownloadLink");
                notzzBean.latestMessage = notzz.isNull("artist_comment") ? null : notzz.getString("artist_comment");
                notzzBean.packageName = notzz.isNull("PackageName") ? null : notzz.getString("PackageName");
                // A null or missing createtime is replaced by the current time in milliseconds.
                notzzBean.latestTime = notzz.isNull("createtime") ? System.currentTimeMillis() : notzz.getLong("createtime");

                List<Map<String, String>> photoList = new ArrayList<>();
                if (!notzz.isNull("notzz_list")) {
                    JSONArray messageList = notzz.getJSONArray("notzz_list");
                    int messageCount = messageList.length();
                    for (int j = 0; j < messageCount; j++) {
                        JSONObject message = (JSONObject) messageList.get(j);

                        Map<String, String> messageMap = new HashMap<>();

                        String photo = message.isNull("photo") ? null : message.getString("photo").trim();
                        // The thumbnail falls back to the photo when photo_thumbnail is null or
                        // does not start with http, so a photo a.jpg with thumbnail b.jpg stores
                        // a.jpg for both.
                        String thumbnail = message.isNull("photo_thumbnail") ? photo : message.getString("photo_thumbnail").trim();
                        if (thumbnail == null || !thumbnail.startsWith("http")) {
                            thumbnail = photo;
                        }
                        messageMap.put("photoThumbnail", thumbnail);
                        messageMap.put("photo", photo);
                        // Missing ids and subids are stored as the string "0"; present ones are
                        // trimmed.
                        messageMap.put("notzzId", message.isNull("id") ? "0" : message.getString("id").trim());
                        messageMap.put("subid", message.isNull("subid") ? "0" : message.getString("subid").trim());

                        photoList.add(messageMap);
                    }
                }
                notzzBean.photoList = photoList;
                notzzData.add(notzzBean);
            }
        } catch (JSONException e) {
            Log.e(TAG, "JSONException: " + e);
        }
        return notzzData;
    }

    /**
     * Replaces each backslash-u sequence of four hex digits with the character it encodes, after
     * trimming the input; null or empty input returns an empty string, and text without such
     * sequences comes back trimmed but otherwise unchanged.
     */
    public static String decodeUnicodeEscapes(String input) {
        String output = "";
        if (TextUtils.isEmpty(input)) {
            return output;
        }
        StringBuffer sbuf = new StringBuffer();
        String runex = "\\\\u" + "([0-9A-Fa-f]{4})";
        Pattern pcompile = Pattern.compile(runex);
        Matcher m = pcompile.matcher(input.trim());
        int ch;
        while (m.find()) {
            try {
                ch = Integer.parseInt(m.group(1), 16);
                // appendReplacement copies the text before the match and drops the escape itself,
                // so the code point appended next takes its place.
                m.appendReplacement(sbuf, "");
                sbuf.appendCodePoint(ch);
            } catch (java.lang.NumberFormatException nfe) {
                new StringBuilder("NumberFormatException = ").append(nfe);
            }
        }
        m.appendTail(sbuf);
        output = sbuf.toString();
        return output;
    }

    public static String formatTimeAgo(long now, long then) {
        // A start time of 0 gives an empty label, and a future start time counts as zero elapsed.
        if (then == 0) {
            return "";
        }

        long difference = now - then;
        if (difference < 0) {
            difference = 0L;
        }

        long weeks = TimeUnit.MILLISECONDS.toDays(difference) / 7L;
        long days = TimeUnit.MILLISECONDS.toDays(difference) % 7L;
        long hours = TimeUnit.MILLISECONDS.toHours(difference) % 24L;
        long minutes = TimeUnit.MILLISECONDS.toMinutes(difference) % 60L;
        long seconds = TimeUnit.MILLISECONDS.toSeconds(difference);

        String timeAgo = "";
        // Only the largest nonzero unit is shown: 10 days gives "1w", 90 minutes gives "1h" and 75
        // seconds gives "1m".
        if (weeks > 0L) {
            timeAgo = weeks + "w";
        } else if (days > 0L) {
            timeAgo = days + "d";
        } else if (hours > 0L) {
            timeAgo = hours + "h";
        } else {
            if (minutes > 0L) {
                timeAgo = minutes + "m";
            } else {
                // Reached only for under a minute, so 45000 ms yields "45s".
                timeAgo = seconds % 60L + "s";
            }
        }
        return timeAgo;
    }

    public static String getEnvName() {
        return SysApplication.getEnvName();
    }

    public static String resolveStickerPath(String stickerFileName) {
        String outName = "";
        // For a name such as a001heart_05_01_02_0_7.png the folder is the sticker folder's
        // heart/05/ under external storage plus a letter chosen by the 0 to 2 digit; names not
        // matching the pattern return an empty string.
        Pattern stickerDispersalPattern = Pattern.compile("^a\\d{3}(\\w+)_(\\d{2})_\\d{2}_\\d{2}_([0-2])_\\d+\\.png$");
        Matcher stickerDispersalMatcher = stickerDispersalPattern.matcher(stickerFileName.trim());
        if (stickerDispersalMatcher.find()) {
            String fileNameNew_l = Environment.getExternalStorageDirectory() + "/.interchan/stickers/"
            + stickerDispersalMatcher.group(1) + "/" + stickerDispersalMatcher.group(2) + "/"
            + (stickerDispersalMatcher.group(3).equals("1") ? "f" : "c")
            + "/" + stickerFileName;
            File fFileNameNew_l = new File(fileNameNew_l);
            // A digit of 1 gives f and 2 gives c in both branches; only 0 differs, trying c first
            // and falling back to f, and the fallback path is returned without checking that it
            // exists.
            if (fFileNameNew_l.exists()) {
                outName = "file://" + fileNameNew_l;
            } else {
                String fileNameNew_r = "file://" + Environment.getExternalStorageDirectory() + "/.interchan/stickers/"
                + stickerDispersalMatcher.group(1) + "/" + stickerDispersalMatcher.group(2) + "/"
                + (stickerDispersalMatcher.group(3).equals("2") ? "c" : "f")
                + "/" + stickerFileName;
                outName = fileNameNew_r;
            }
        }
        return outName;
    }
}
