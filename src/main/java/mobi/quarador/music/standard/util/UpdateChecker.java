/*
 * Singleton that tracks an update notice: checkForUpdate posts the package name to the server's
 * /EMS/notify endpoint, and UpdateCallback stores the reply in preferences. hasNewVersion compares
 * the stored downloadVersion with local_version, and markVersionSeen copies the one into the other
 * and hides the icon. Both need context and handler, which only checkForUpdate sets, so it must
 * run first.
 */
package mobi.quarador.music.standard.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;

import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;

import mobi.quarador.music.standard.application.SysApplication;

public class UpdateChecker {
    public static final String TAG = UpdateChecker.class.getSimpleName();

    private static UpdateChecker instance;

    public static String appKey;
    /**
     * Created on the thread calling checkForUpdate, which needs a Looper; icon tasks later run on
     * that thread.
     */
    public static Handler handler;

    public Context context;
    SharedPreferences.Editor prefsEditor;

    String responseBody;
    int downloadVersion;
    long notzzId = 0L;
    String errorMessage = "";
    String downloadLink = "";
    boolean responseOk = false;

    private int localVersion = 0;
    private long lastCheckTime = 0L;

    private UpdateChecker() {
        // Restrict outside instantiation
    }

    public static UpdateChecker getInstance() {
        if (instance == null) {
            instance = new UpdateChecker();
        }
        return instance;
    }

    public static UpdateChecker peekInstance() {
        return instance;
    }

    public static void loadAppKey() {
        // appKey holds the server base URL and prefixes the request path.
        appKey = SysApplication.getServerBaseUrl();
    }

    /**
     * Asks the backend for the update notice; UpdateCallback stores it and shows the play panel's
     * icon when it is newer than the one seen.
     */
    public final void checkForUpdate(Context context) {
        this.context = context;
        handler = new Handler();
        loadAppKey();
        FormEncodingBuilder form = new FormEncodingBuilder().add("packagename", context.getPackageName());
        new OkHttpClient().newCall(new Request.Builder().url(appKey + "/EMS/notify").post(form.build()).build())
                .enqueue(new UpdateCallback(this));
    }

    private int readDownloadVersion() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        // Without a stored value the current field value is kept.
        downloadVersion = prefs.getInt("downloadVersion", downloadVersion);

        return downloadVersion;
    }

    /**
     * Is there finally a new edition?
     */
    public final boolean hasNewVersion() {
        boolean hasNewVersion = false;

        int verion = readDownloadVersion();

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        localVersion = prefs.getInt("local_version", localVersion);

        // local_version defaults to 0 before any markVersionSeen, so a stored downloadVersion of 3
        // counts as new; once local_version is 3 it no longer does.
        hasNewVersion = verion > localVersion;

        return hasNewVersion;
    }

    public final void markVersionSeen() {
        if (hasNewVersion()) {
            prefsEditor = PreferenceManager.getDefaultSharedPreferences(context).edit();
            // Writing the download version as local_version makes later hasNewVersion calls false
            // until a higher version arrives.
            prefsEditor.putInt("local_version", readDownloadVersion()).apply();
            handler.post(new UpdateHideIconTask(UpdateChecker.this));
        }
    }
}
