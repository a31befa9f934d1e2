/*
 * Posts a new notzz to the server in the background, using five strings: comment, deep link, photo
 * link, music link and articon. doInBackground passes the five strings, in order, to
 * uploadToServer. That method reads the account from default shared preferences and the attach
 * type from the activity, and builds the post parameters from the non-empty fields. It sends them
 * through ServerApi.sendPostEncrypt with a callback that records the server's boolean "response".
 * onPostExecute then calls show on success or hide on failure, if a callback was given.
 */
package mobi.quarador.music.standard;

import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import mobi.quarador.music.standard.util.ResponseCallback;
import mobi.quarador.music.standard.util.ServerApi;
import mobi.quarador.music.standard.util.analytics.AnalyticsEvents;
import mobi.quarador.music.standard.util.fan2fan.MentionHelper;

final class NotzzUploadTask extends AsyncTask<String, Void, Boolean> {

    /**
     * Supplies the application context for preferences, the attachType that picks which image
     * field is sent, and the ServerApi held in settings.
     */
    final NotzzUploadActivity activity;
    private PlaybackCallback callback;

    /**
     * Precondition: execute must receive at least five strings in the order comment, deepLink,
     * photoLink, musicLink, articon; fewer throws ArrayIndexOutOfBoundsException here.
     */
    final protected Boolean doInBackground(String... params) {
        return this.uploadToServer(params[0], params[1], params[2], params[3], params[4]);
    }

    /**
     * Runs on the UI thread; result comes from the primitive boolean of uploadToServer, so
     * unboxing it cannot meet null.
     */
    final protected void onPostExecute(final Boolean result) {
        if (this.callback != null) {
            if (result) {
                this.callback.show();
            } else {
                this.callback.hide();
            }
        }
    }

    public NotzzUploadTask(NotzzUploadActivity activity, final PlaybackCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    private boolean uploadToServer(String comment, String deepLink, String photoLink, String musicLink, String articon) {
        boolean result = false;
        // Nothing is sent when both image sources are empty, and the task reports false. Passing
        // this check does not mean an image goes out: with only photoLink set but attachType 2,
        // neither image field is added below.
        if (TextUtils.isEmpty(photoLink) && TextUtils.isEmpty(articon)) {
            Log.e(NotzzUploadActivity.TAG, "=== ERROR - imageLink is EMPTY ===");
        } else {
            Map<String, String> params = new HashMap<>();
            // A missing "userAccount" preference sends an empty account rather than aborting.
            params.put("account", PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext()).getString("userAccount", ""));
            // A photo link is sent only for attachType 1 and an articon only for attachType 2. The
            // other one is dropped even when present.
            if (activity.attachType == 1 && !TextUtils.isEmpty(photoLink)) {
                params.put("photolink", photoLink);
                AnalyticsEvents.writeData("Feed_Photo", "0");
            }
            if (activity.attachType == 2 && !TextUtils.isEmpty(articon)) {
                params.put("articon", articon);
                AnalyticsEvents.writeData("Feed_Articon", articon);
            }
            if (!TextUtils.isEmpty(comment)) {
                params.put("comment", comment);
                try {
                    // msg is the JSON "msg" array that MentionHelper builds from the comment, sent
                    // as a string; on JSONException msg is left out but the plain comment is still
                    // sent.
                    params.put("msg", MentionHelper.getInstance().composeComment(comment).getJSONArray("msg").toString());
                } catch (JSONException e) {
                    new StringBuilder("msg JSONException = ").append(e);
                }
            }

            if (!TextUtils.isEmpty(musicLink)) {
                params.put("musiclink", musicLink);
                AnalyticsEvents.writeData("Feed_Mp3", "0");
            }
            if (!TextUtils.isEmpty(deepLink)) {
                params.put("deeplink", deepLink);
            }
            new StringBuilder("sendUploadToServer - map: ").append(params.toString());
            // A one-element array lets the anonymous callback write a result, since captured
            // locals must be effectively final.
            final boolean[] result2 = new boolean[1];
            ServerApi serverApi = activity.settings;
            ResponseCallback responseCallback = new ResponseCallback() {

                @Override
                public void onResult(String s) {
                    JSONObject jsonObject = null;
                    if (!TextUtils.isEmpty(s)) {
                        try {
                            jsonObject = new JSONObject(s);
                            // True only when "response" is present, non-null and true, e.g.
                            // {"response":true} gives true, while {"response":null} or a missing
                            // key gives false.
                            result2[0] = !jsonObject.isNull("response") && jsonObject.getBoolean("response");
                            try {
                                // Any reply that parses as JSON, success or not, adds a
                                // five-second wait before the callback returns.
                                Thread.sleep(5000L);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            result2[0] = false;
                        }
                    } else {
                        result2[0] = false;
                    }
                }
            };

            // postParams renames deeplink to deep_link, adds the package name, and always sends
            // photolink, as an empty string when no photo was kept.
            Map<String, String> postParams = new HashMap<>();
            postParams.put("account", params.get("account"));
            postParams.put("packagename", serverApi.context.getPackageName());
            if (params.containsKey("photolink")) {
                postParams.put("photolink", params.get("photolink"));
            } else {
                postParams.put("photolink", "");
            }
            if (params.containsKey("comment")) {
                postParams.put("comment", params.get("comment"));
            }
            if (params.containsKey("musiclink")) {
                postParams.put("musiclink", params.get("musiclink"));
            }
            if (params.containsKey("articon")) {
                postParams.put("articon", params.get("articon"));
            }
            if (params.containsKey("deeplink")) {
                postParams.put("deep_link", params.get("deeplink"));
            }
            if (params.containsKey("msg")) {
                postParams.put("msg", params.get("msg"));
            }
            // Synchronous request; the callback fills result2 before this returns
            ServerApi.sendPostEncrypt(ServerApi.serverUrl + "/EMS/dmo_ntz_upload", postParams, responseCallback);

            // Stays false if the callback never ran or the reply was empty or unparseable.
            result = result2[0];
        }
        return result;
    }
}
