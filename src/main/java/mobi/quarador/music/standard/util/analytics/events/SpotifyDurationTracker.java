/*
 * Passes a Spotify_Duration event to sendEvent carrying either the foreground or the background
 * duration, never both, and zeroes only the one it sent. Foreground wins when both are non-zero,
 * so a stored background value waits for a later call. Property names drop the three-character SD_
 * prefix, turning SD_foreground into foreground.
 */
package mobi.quarador.music.standard.util.analytics.events;

import android.util.Log;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.analytics.ConfigReader;
import mobi.quarador.music.standard.util.analytics.EventRecord;

import org.json.JSONObject;

public class SpotifyDurationTracker extends ConfigReader {
    private static SpotifyDurationTracker instance;
    private EventRecord eventParams = new EventRecord(this);
    //如果foregroundOrBackground = "Unpredictable"，则 foreground 和 background 的值都不满足发送条件，不发送；
    //如果foregroundOrBackground = "F"，值表示实际取到的为foreground 的值；
    //如果foregroundOrBackground = "B"，值表示实际取到的为background 的值；
    private String foregroundOrBackground;
    /**
     * Marks the case where neither duration is non-zero. It is compared with equals, so its text
     * only needs to differ from "F" and "B".
     */
    private final String Unpredictable = "Unpredictable";

    public static SpotifyDurationTracker getInstance() {
        if(instance == null) {
            synchronized (SpotifyDurationTracker.class) {
                if(instance == null) {
                    instance = new SpotifyDurationTracker();
                }
            }
        }

        return instance;
    }

    public final void track() {
        try {
            eventParams.properties = new JSONObject();
            eventParams.eventName = "Spotify_Duration";
            String key1 = "SD_foreground";
            String key2 = "SD_background";
            String keyName1 = key1.substring(3); //事件属性中使用的名字（去掉前缀 SD_）
            String keyName2 = key2.substring(3);
            String value1 = getValueOrZero(key1);
            String value2 = getValueOrZero(key2);

            // For example, with SD_foreground "12" and SD_background "5", this call sends
            // foreground "12" and zeroes SD_foreground alone. The next call finds foreground "0"
            // and sends background "5".
            if(isNotZero(value1)) {
                eventParams.properties.put(keyName1, value1);
                foregroundOrBackground = "F";
            }else if(isNotZero(value2)) {
                eventParams.properties.put(keyName2, value2);
                foregroundOrBackground = "B";
            }else {
                foregroundOrBackground = Unpredictable;
            }

            // foregroundOrBackground is reassigned above on every call before this test, so the
            // value left from a previous call never decides the send.
            if(!Unpredictable.equals(foregroundOrBackground)) {
                sendEvent(eventParams.eventName, eventParams.properties);
                new StringBuilder().append("needs.eventProperties = ").append(eventParams.properties);
                if("F".equals(foregroundOrBackground)) {
                    // Only the key that was sent is zeroed, which keeps an unsent background value
                    // stored.
                    SysApplication.extraValues.put(key1, "0");
                }else if("B".equals(foregroundOrBackground)) {
                    SysApplication.extraValues.put(key2, "0");
                }else {
                    SysApplication.extraValues.put(key1, "0");
                    SysApplication.extraValues.put(key2, "0");
                }
            }

        }catch (Exception e) {
            // Any exception is caught and logged. If it comes before the reset, both durations
            // stay as they were.
            Log.e("Spotify_Duration", "send = " + e);
        }
    }
}
