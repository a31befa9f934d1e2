/*
 * Sends a RedeemedReward event with four properties once the RedeemBotton counter is non-zero,
 * then resets all four stored values. Type, info and price are copied as read, so a sent event may
 * carry them empty or zero. Only the counter gates the send.
 */
package mobi.quarador.music.standard.util.analytics.events;

import android.util.Log;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.analytics.ConfigReader;
import mobi.quarador.music.standard.util.analytics.EventRecord;

import org.json.JSONException;
import org.json.JSONObject;

public class RedeemRewardTracker extends ConfigReader {
    private static RedeemRewardTracker instance;
    private static final String eventName = "RedeemedReward";
    private EventRecord eventParams = new EventRecord(this);

    public static RedeemRewardTracker getInstance() {
        if(instance == null) {
            synchronized (RedeemRewardTracker.class) {
                if(instance == null) {
                    instance = new RedeemRewardTracker();
                }
            }
        }

        return instance;
    }

    public final void track() {
        try {
            eventParams.properties = new JSONObject();
            eventParams.eventName = eventName;
            String key1 = "RedeemBotton";
            String key2 = "RedeemType";
            String key3 = "RedeemInfo";
            String key4 = "Price";
            String value1 = getValueOrZero(key1);
            String value2 = readText(key2);
            String value3 = readText(key3);
            String value4 = getValueOrZero(key4);

            // For example, RedeemBotton "1" with RedeemType "" and Price "0" still sends all four
            // properties, including the empty type and the zero price.
            if(isNotZero(value1)) {
                eventParams.properties.put(key1, value1);
                eventParams.properties.put(key2, value2);
                eventParams.properties.put(key3, value3);
                eventParams.properties.put(key4, value4);
                sendEvent(eventParams.eventName, eventParams.properties);
                new StringBuilder().append("needs.eventProperties = ").append(eventParams.properties);

                //发送后重置已记录的值
                SysApplication.extraValues.put(key1, "0");
                // Text fields go back to "" and the counter and price to "0", each in the form its
                // key is read with above.
                SysApplication.extraValues.put(key2, "");
                SysApplication.extraValues.put(key3, "");
                SysApplication.extraValues.put(key4, "0");
            }
        }catch (JSONException | NullPointerException e) {
            // eventName is a static constant, so the log tag names the event even when the failure
            // happens before the record is filled.
            Log.e(eventName, "send = " + e);
        }
    }
}
