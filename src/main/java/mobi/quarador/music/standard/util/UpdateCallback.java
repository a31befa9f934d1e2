/*
 * Handles the reply to UpdateChecker's notify request on OkHttp's background thread. A successful
 * body is decoded with CryptoUtil, parsed as JSON into the checker's fields and written to default
 * shared preferences, and then UpdateShowIconTask is posted on the checker's handler for the icon
 * change. Network failures and unsuccessful statuses only log or close the body.
 */
package mobi.quarador.music.standard.util;

import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.crypto.CryptoUtil;

public final class UpdateCallback implements Callback {
    final UpdateChecker owner;

    public UpdateCallback(UpdateChecker checker) {
        owner = checker;
    }

    @Override public void onFailure(Request request, IOException e) {
        Log.e(UpdateChecker.TAG, "NotifyUtil - onFailure: " + e);
        SysApplication.getInstance().noOp();
    }

    @Override public void onResponse(Response response) throws IOException {
        if (response.isSuccessful()) {
            // string() reads the whole body once; later steps use the copy kept on the checker.
            owner.responseBody = response.body().string();
            try {
                if (!TextUtils.isEmpty(owner.responseBody)) {
                    owner.responseBody = CryptoUtil.decode(owner.responseBody);
                    new StringBuilder("NotifyUtil onResponse - decoded result: ").append(owner.responseBody);
                }
                // An empty body or the literal text fail with a newline stops here: nothing is
                // stored and no icon task is posted.
                if (!TextUtils.isEmpty(owner.responseBody) && !"fail\n".equals(owner.responseBody)) {
                    if (!TextUtils.isEmpty(owner.responseBody)) {
                        try {
                            JSONObject response_json_result = new JSONObject(owner.responseBody);
                            // A missing key throws before the later fields are set, and when
                            // response is false the version, link and id keep their earlier
                            // values; either way the values still held are stored below.
                            owner.responseOk = response_json_result.getBoolean("response");
                            owner.errorMessage = response_json_result.getString("error_msg");
                            if (owner.responseOk) {
                                owner.downloadVersion = response_json_result.getInt("downloadVersion");
                                owner.downloadLink = response_json_result.getString("downloadLink");
                                owner.notzzId = response_json_result.getLong("notzzId");
                            }
                        } catch (JSONException e) {
                            Log.e(UpdateChecker.TAG, "response - JSONException: " + e);
                        }
                    }

                    final int downloadVersionf = owner.downloadVersion;
                    final String errMsgf = owner.errorMessage;
                    String downloadLinkf = owner.downloadLink;
                    final boolean responseOkf = owner.responseOk;
                    final long notzzIdf = owner.notzzId;

                    owner.prefsEditor = PreferenceManager.getDefaultSharedPreferences(owner.context).edit();
                    owner.prefsEditor.putInt("downloadVersion", downloadVersionf);
                    owner.prefsEditor.putString(errMsgf, errMsgf);
                    owner.prefsEditor.putString(downloadLinkf, downloadLinkf);
                    owner.prefsEditor.putBoolean("response", responseOkf);
                    owner.prefsEditor.putLong("notzzId", notzzIdf);
                    // commit writes synchronously, so the posted task's hasNewVersion already
                    // reads the new downloadVersion.
                    owner.prefsEditor.commit();

                    UpdateChecker.handler.post(new UpdateShowIconTask(UpdateCallback.this.owner));
                }
            } catch (Exception e) {
                // Decoding or storage failures are only logged, so the icon stays as it was.
                Log.e(UpdateChecker.TAG, "Exception:" + e);
                Log.e(UpdateChecker.TAG, "NotifyUtil - onResponse: " + e);
            }
        } else {
            // Closing the body releases the connection; nothing is stored for a failed status.
            response.body().close();
        }
    }
}
