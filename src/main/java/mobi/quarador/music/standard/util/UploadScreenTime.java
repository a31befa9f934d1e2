package mobi.quarador.music.standard.util;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.TextUtils;

import java.util.Map;

/**
 * Sends the screen-time event with the account off the main thread (/EMS/req) and keeps the
 * server's answer under the event id.
 */
final class UploadScreenTime extends AsyncTask<Void, Void, Void> {
    final ForegroundTracker tracker;
    final ServerApi uploadManager;
    final Map<String, String> params;
    final SharedPreferences preferences;
    final SharedPreferences.Editor editor;

    UploadScreenTime(ForegroundTracker tracker, ServerApi uploadManager, Map<String, String> params,
            SharedPreferences preferences, SharedPreferences.Editor editor) {
        this.tracker = tracker;
        this.uploadManager = uploadManager;
        this.params = params;
        this.preferences = preferences;
        this.editor = editor;
    }

    @Override
    protected final Void doInBackground(Void... voids) {
        uploadManager.requestEvent(params, new ResponseCallback() {
            @Override
            public void onResult(String result) {
                if (!TextUtils.isEmpty(result)) {
                    editor.putString(params.get("eventid"), result).apply();
                }
            }
        });
        return null;
    }
}
