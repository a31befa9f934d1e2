/*
 * Gathers app config from three places: the bundled app_config.json asset, the config.txt saved in
 * private storage, and a remote download. mergeContent overlays a JSON string onto an AppConfig by
 * turning both into Gson trees and merging them. fetchRemoteConfig sends the Last-Modified value
 * from the previous download and reports the outcome through a ConfigCallback on OkHttp's thread.
 * attachContext must run before any file or network call. The gson field is never assigned here,
 * so a caller must set it before mergeContent is used.
 */
package mobi.quarador.music.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.internal.Primitives;
import com.google.gson.internal.bind.JsonTreeReader;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import mobi.quarador.music.standard.util.network.ServerSettings;

/**
 * Object:		ConfigManager
 * Description:	A utility Singleton for downloading config from local/remote
 */
public final class ConfigManager {
    /**
     * The current merged config, which SaveConfigCallback reads and replaces.
     */
    public static AppConfig config;
    /**
     * Created lazily on the first getInstance call.
     */
    public static ConfigManager instance;

    /**
     * SaveConfigCallback notifies this monitor when a remote fetch ends, either way, to wake a
     * thread waiting on it.
     */
    public final Object lock = new Object();
    public Context context;
    public Gson gson;

    private ConfigManager() {
    }

    public static ConfigManager getInstance() {
        if (instance == null) {
            instance = new ConfigManager();
        }

        return instance;
    }

    public final void attachContext(Context appContext) {
        // Keeps the application context, so the singleton does not hold the activity or service
        // that was passed in.
        context = appContext.getApplicationContext();
    }

    /**
     * Reads the bundled app_config.json from the assets; returns null if it can not be read.
     */
    public final String loadJsonFromAsset() {
        String jsonStr = null;

        try {
            InputStream is = context.getAssets().open("app_config.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            // The asset bytes are decoded as UTF-8; any IOException leaves null as the result.
            jsonStr = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            Log.e("ConfigManager", "loadJSONFromAsset - ex: " + ex);
        }

        return jsonStr;
    }

    /**
     * Returns the saved config.txt contents, or "" when the file is missing or unreadable. By
     * contrast, loadJsonFromAsset returns null on failure.
     */
    public final String readConfigFile() {
        String ret = "";

        try {
            InputStream inputStream = context.openFileInput("config.txt");

            if (inputStream != null) {
                InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                String receiveString = "";
                StringBuilder stringBuilder = new StringBuilder();

                // readLine drops line terminators, so the lines are joined with no newlines
                // between them.
                while ((receiveString = bufferedReader.readLine()) != null) {
                    stringBuilder.append(receiveString);
                }

                inputStream.close();
                ret = stringBuilder.toString();
            }
        } catch (FileNotFoundException e) {
            Log.e("ConfigManager", "File not found: " + e.toString());
        } catch (IOException e) {
            Log.e("ConfigManager", "Can not read file: " + e.toString());
        }

        return ret;
    }

    /**
     * Overlays the values of the given JSON onto the given config; returns the given config on failure.
     */
    public final AppConfig mergeContent(String jsonAppConfig, AppConfig config) {
        // Starts as the given config, so any exception during parsing or merging returns it
        // unchanged.
        AppConfig preferNew = config;

        try {
            new JsonParser();
            // Serializes the current config to a JSON tree so that it can be merged key by key
            // with the update.
            JsonObject current = JsonParser.parseString(gson.toJson(config)).getAsJsonObject();
            JsonObject update = JsonParser.parseString(jsonAppConfig).getAsJsonObject();
            MergeStrategy strategy = MergeStrategy.PREFER_SECOND_NON_NULL;
            JsonObject[] updates = {update};
            for (JsonObject other : updates) {
                // JsonMerger modifies current in place, passing the update as the second object
                // under PREFER_SECOND_NON_NULL.
                JsonMerger.merge(current, other, strategy);
            }
            Object merged = current == null ? null
                    : gson.fromJson(new JsonTreeReader(current), AppConfig.class);
            // Primitives.wrap returns a non-primitive class unchanged, so this is a checked cast
            // to AppConfig.
            preferNew = Primitives.wrap(AppConfig.class).cast(merged);
        } catch (Exception ex) {
            Log.e("ConfigManager", "mergeContent - ex: " + ex);
        }

        return preferNew;
    }

    /**
     * Downloads the given URL, sending the Last-Modified value stored from the previous download.
     */
    public final void fetchRemoteConfig(String downloadUrl,
            final ConfigCallback callback) {
        SharedPreferences sharePref =
                PreferenceManager.getDefaultSharedPreferences(context);
        final SharedPreferences.Editor spe = sharePref.edit();

        String prevModified;
        // Keying by URL lets each download location keep its own Last-Modified value.
        final String last_modified_key = "http_last_modified_" + downloadUrl;
        // On the first fetch, the stored value is absent and an empty If-Modified-Since is sent.
        prevModified = sharePref.getString(last_modified_key, "");

        Request request = new Request.Builder()
                .header("If-Modified-Since", prevModified)
                .url(ServerSettings.url("outside", downloadUrl)).build();
        // enqueue returns at once; the callbacks below run later on an OkHttp thread, not on the
        // caller's thread.
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public final void onResponse(Response response) throws java.io.IOException {
                String newModified;
                new StringBuilder("Response status: ").append(response.code());
                // isSuccessful means a 2xx status. A 304 Not Modified is not 2xx, so an unchanged
                // remote config ends in callback.onFailure.
                if (response.isSuccessful()) {
                    newModified = response.header("last-modified");
                    // Stores the new Last-Modified for the next request's If-Modified-Since;
                    // commit writes it synchronously on this thread.
                    spe.putString(last_modified_key, newModified);
                    spe.commit();

                    if (callback != null) {
                        // string() reads the whole body and closes it.
                        callback.onSuccess(response.body().string());
                    }
                } else {
                    // The body is closed even on failure, releasing the connection.
                    response.body().close();
                    if (callback != null) {
                        callback.onFailure();
                    }
                }
            }

            @Override
            public final void onFailure(Request failedRequest, java.io.IOException e) {
                if (callback != null) {
                    callback.onFailure();
                }
            }
        });
    }
}
