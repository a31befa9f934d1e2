/*
 * Collects seven home-screen values, five counts and two text fields, into one "NotzzHome" event.
 * Sending happens only when at least one count passes isNotZero or one text passes isNotEmpty.
 * Each value is then added and removed again if it equals "0" or "", so only active fields reach
 * sendEvent. After sending, all seven entries in SysApplication.extraValues are reset, so each
 * event covers only activity since the previous send.
 */
package mobi.quarador.music.standard.util.analytics.events;

import android.util.Log;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.analytics.ConfigReader;
import mobi.quarador.music.standard.util.analytics.EventRecord;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeEvent extends ConfigReader {
    //Inner class provides the way to create thread-safe Singleton
    private static class InstanceHolder {
        private static final HomeEvent INSTANCE = new HomeEvent();
    }

    public static HomeEvent getInstance() {
        return HomeEvent.InstanceHolder.INSTANCE;
    }

    private EventRecord payload = new EventRecord(this);

    public final void send() {

        try {

            payload.properties = new JSONObject();
            payload.eventName = "NotzzHome";

            //populate payload with data and send
            //check that any value is non-zero or non-empty
            if (   isNotZero(getValueOrZero("HomeButton"))
                    || isNotZero(getValueOrZero("Likes"))
                    || isNotZero(getValueOrZero("CommentButton"))
                    || isNotZero(getValueOrZero("Comments"))
                    || isNotEmpty(readText("LogInType"))
                    || isNotEmpty(readText("LogInAccount"))
                    || isNotZero(getValueOrZero("ViewAllComments"))) {

                //put property only if it has non-zero or non-empty value
                payload.properties.put("HomeButton", getValueOrZero("HomeButton"));
                // Put, then remove if inactive. Example: with HomeButton "0", Likes "3", the other
                // counts "0" and both texts empty, the final properties are {"Likes":"3"}.
                if ("0".equals(getValueOrZero("HomeButton"))) {
                    payload.properties.remove("HomeButton");
                }
                payload.properties.put("Likes", getValueOrZero("Likes"));
                if ("0".equals(getValueOrZero("Likes"))) {
                    payload.properties.remove("Likes");
                }
                payload.properties.put("CommentButton", getValueOrZero("CommentButton"));
                if ("0".equals(getValueOrZero("CommentButton"))) {
                    payload.properties.remove("CommentButton");
                }
                payload.properties.put("Comments", getValueOrZero("Comments"));
                if ("0".equals(getValueOrZero("Comments"))) {
                    payload.properties.remove("Comments");
                }
                payload.properties.put("LogInType", readText("LogInType"));
                // Text fields are dropped only when exactly empty. A text value of "0" is kept,
                // because this check compares against "", not "0".
                if ("".equals(readText("LogInType"))) {
                    payload.properties.remove("LogInType");
                }
                payload.properties.put("LogInAccount", readText("LogInAccount"));
                if ("".equals(readText("LogInAccount"))) {
                    payload.properties.remove("LogInAccount");
                }
                payload.properties.put("ViewAllComments", getValueOrZero("ViewAllComments"));
                if ("0".equals(getValueOrZero("ViewAllComments"))) {
                    payload.properties.remove("ViewAllComments");
                }
                // sendEvent runs before the resets. If it throws a caught exception, the resets
                // are skipped and the same values are sent again next time.
                sendEvent(payload.eventName, payload.properties);
                new StringBuilder().append("needs.eventProperties").append(" = ").append(payload.properties);
                //Reset the values after sending
                SysApplication.extraValues.put("HomeButton", "0");
                SysApplication.extraValues.put("Likes", "0");
                SysApplication.extraValues.put("CommentButton", "0");
                SysApplication.extraValues.put("Comments", "0");
                // Texts go back to "" and counts to "0", matching the values that the gate and the
                // removals treat as inactive.
                SysApplication.extraValues.put("LogInType", "");
                SysApplication.extraValues.put("LogInAccount", "");
                SysApplication.extraValues.put("ViewAllComments", "0");
            }
        } catch (JSONException | NullPointerException e) {
            // Logged and swallowed; other runtime exceptions propagate to the caller.
            Log.e("NotzzHome", "send = " + e);
        }

    }
} // end of HomeEvent
