/*
 * Builds one ArtistPhotoPage event from up to six recorded values, putting each property in and
 * then removing it when its value does not qualify. The event goes out when the AddingHeartsFrom
 * text is non-empty or any of the three counters is non-zero. The hearts amount rides along but
 * cannot trigger a send by itself. After sending, the source, the three counters and the two share
 * flags are reset in SysApplication.extraValues.
 */
package mobi.quarador.music.standard.util.analytics.events;

import android.util.Log;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.analytics.ConfigReader;
import mobi.quarador.music.standard.util.analytics.EventRecord;

import org.json.JSONException;
import org.json.JSONObject;

public class ArtistPhotoPageTracker extends ConfigReader {
    private static ArtistPhotoPageTracker instance;
    private EventRecord eventParams = new EventRecord(this);

    public static ArtistPhotoPageTracker getInstance() {
        if(instance == null) {
            synchronized (ArtistPhotoPageTracker.class) {
                if(instance == null) {
                    instance = new ArtistPhotoPageTracker();
                }
            }
        }

        return instance;
    }

    public final void track() {
        try {
            eventParams.properties = new JSONObject();
            eventParams.eventName = "ArtistPhotoPage";

            String value1 = readText("AddingHeartsFrom");
            eventParams.properties.put("AddingHeartsFrom", value1);
            // A source of LyricShare or PictureShare also adds a flag property set to "1". For
            // example, source "LyricShare" yields AddingHeartsFrom "LyricShare" plus LyricShare
            // "1".
            if(isNotEmpty(value1)) {
                if("LyricShare".equals(value1)) {
                    eventParams.properties.put("LyricShare", "1");
                }

                if("PictureShare".equals(value1)) {
                    eventParams.properties.put("PictureShare", "1");
                }
            }else {
                eventParams.properties.remove("AddingHeartsFrom");
            }
            //不满足发送条件的属性先放入再移除
            eventParams.properties.put("AddingHearts_artistphotopage".substring(0, 12),
                    readText("AddingHearts_artistphotopage"));
            // The property is dropped when the amount is empty or "0.00". Its name is the first 12
            // characters of the key, AddingHearts.
            if(readText("AddingHearts_artistphotopage").equals("") ||
                    readText("AddingHearts_artistphotopage") == null ||
                    readText("AddingHearts_artistphotopage").equals("0.00")) {
                eventParams.properties.remove("AddingHearts_artistphotopage".substring(0, 12));
            }
            // Each counter is kept only when it is not "0". With Playlist_UpLeft "3" and the other
            // two "0", only Playlist_UpLeft "3" remains from this group.
            eventParams.properties.put("Playlist_UpLeft", getValueOrZero("Playlist_UpLeft"));
            if("0".equals(getValueOrZero("Playlist_UpLeft"))) {
                eventParams.properties.remove("Playlist_UpLeft");
            }
            eventParams.properties.put("Playlist_BottomRight", getValueOrZero("Playlist_BottomRight"));
            if("0".equals(getValueOrZero("Playlist_BottomRight"))) {
                eventParams.properties.remove("Playlist_BottomRight");
            }
            eventParams.properties.put("DownloadMore_BottomLeft_withoutN",
                              getValueOrZero("DownloadMore_BottomLeft_withoutN"));
            if("0".equals(getValueOrZero("DownloadMore_BottomLeft_withoutN"))) {
                eventParams.properties.remove("DownloadMore_BottomLeft_withoutN");
            }

            // This test rereads the stored values rather than the properties. For example, with
            // the source empty, every counter "0" and hearts "2.50", the properties hold only
            // AddingHearts, yet nothing is sent.
            if(isNotEmpty(readText("AddingHeartsFrom")) ||
                    isNotZero(getValueOrZero("Playlist_UpLeft")) ||
                    isNotZero(getValueOrZero("Playlist_BottomRight")) ||
                    isNotZero(getValueOrZero("DownloadMore_BottomLeft_withoutN"))) {
                sendEvent(eventParams.eventName, eventParams.properties);
                new StringBuilder().append("needs.eventProperties = ").append(eventParams.properties);

                // AddingHearts_artistphotopage is not among the reset keys, so a stored amount
                // remains after this send.
                SysApplication.extraValues.put("AddingHeartsFrom", "");
                SysApplication.extraValues.put("Playlist_UpLeft", "0");
                SysApplication.extraValues.put("Playlist_BottomRight", "0");
                SysApplication.extraValues.put("DownloadMore_BottomLeft_withoutN", "0");
                SysApplication.extraValues.put("PictureShare", "0");
                SysApplication.extraValues.put("LyricShare", "0");
            }
        }catch (JSONException | NullPointerException e) {
            Log.e("ArtistPhotoPage", "send = " + e);
        }
    }
}
