/*
 * Turns a SoundCloud URL into a playable stream URL during construction, using the active client
 * id from ClientIdStore. API URLs are kept as given. Other URLs go through the resolve endpoint,
 * routed via ServerSettings, and the constructor waits up to five seconds on a Volley future for
 * the reply. The stream URL is taken from the top level of the reply or from the first track that
 * has one, and the client id is appended to it. On timeout, interruption or request failure,
 * streamUrl stays null.
 */
package mobi.quarador.music.standard.player;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.RequestFuture;
import com.android.volley.toolbox.Volley;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import mobi.quarador.music.standard.util.network.ServerSettings;

public final class SoundCloudResolver {

    public String streamUrl;
    public RequestQueue queue;

    private String clientId;

    public SoundCloudResolver(Context context, String soundCloudUrl) {
        ClientIdStore store = ClientIdStore.instance;
        new StringBuilder("getClientId - id: ").append(store.clientId);
        // Read once, so later changes to the store don't affect this resolver.
        clientId = store.clientId;

        queue = Volley.newRequestQueue(context.getApplicationContext());

        // URLs already on the API host are used unchanged, with no client id appended.
        if (soundCloudUrl.startsWith("https://api.soundcloud.com") || soundCloudUrl.startsWith("http://api.soundcloud.com")) {
            streamUrl = soundCloudUrl;
        } else {
            Uri.Builder builder = Uri.parse("https://api.soundcloud.com").buildUpon();
            builder.appendPath("resolve.json").appendQueryParameter("url", soundCloudUrl).appendQueryParameter("client_id", clientId);
            // The request is sent to whatever ServerSettings.url returns for the "outside" key and
            // the built URL.
            String resolverUrl = ServerSettings.url("outside", builder.build().toString());

            // The future serves as both the success and the error listener, so a Volley error
            // surfaces as an ExecutionException from get.
            RequestFuture<JSONObject> future = RequestFuture.newFuture();
            Request request = new JsonObjectRequest(resolverUrl, future, future);

            request.setTag("VolleyResolveTag");
            queue.add(request);

            try {
                // Blocks the calling thread for up to five seconds. Volley delivers responses on
                // the main thread, so the constructor has to run on another thread for the wait to
                // end before the timeout.
                JSONObject response = future.get(5, TimeUnit.SECONDS);
                streamUrl = parseStreamUrl(response);
            } catch (InterruptedException e) {
                Log.e("SoundCloudMusic", "resolveLink - InterruptedException: " + e.getMessage());
            } catch (ExecutionException e) {
                Log.e("SoundCloudMusic", "resolveLink - ExecutionException: " + e.getMessage());
            } catch (TimeoutException e) {
                Log.e("SoundCloudMusic", "resolveLink - TimeoutException: " + e.getMessage());
            }
        }
    }

    private String parseStreamUrl(JSONObject json) {
        String retval = null;
        if (json != null) {
            try {
                if (json.has("stream_url")) {
                    retval = json.getString("stream_url");
                }
                // Without a top-level stream_url, the reply is read as a playlist and the first
                // track carrying one wins. A missing "tracks" array throws and leaves the result
                // null.
                if (retval == null) {
                    JSONArray tracks = json.getJSONArray("tracks");
                    int len = tracks.length();

                    for (int i = 0; i < len; i++) {
                        JSONObject jsonObj = (JSONObject) tracks.get(i);
                        if (jsonObj.has("stream_url")) {
                            retval = jsonObj.getString("stream_url");
                            break;
                        }
                    }
                }
            } catch (JSONException e) {
                Log.e("SoundCloudMusic", "parseLinkData - JSONException");
            }
        }
        if (retval != null) {
            // For example, ".../stream" becomes ".../stream?client_id=ID", while ".../stream?a=1"
            // becomes ".../stream?a=1&client_id=ID".
            retval = retval.contains("?") ? retval + "&client_id=" + clientId : retval + "?client_id=" + clientId;
        }
        return retval;
    }
}
