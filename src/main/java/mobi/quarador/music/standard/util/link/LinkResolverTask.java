package mobi.quarador.music.standard.util.link;

import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import mobi.quarador.music.standard.util.listener.StringCallback;
import mobi.quarador.music.standard.util.network.ServerSettings;

/**
 * Follows a post's link through its redirects and hands the address it ends on to the callback
 * (null when the link cannot be reached).
 */
public class LinkResolverTask extends AsyncTask<String, Void, String> {
    final StringCallback callback;

    public LinkResolverTask(StringCallback callback) {
        this.callback = callback;
    }

    @Override
    protected String doInBackground(String... links) {
        String link = links[0];
        try {
            // At most five redirects; an address of another scheme (the app's own protocol) ends it.
            for (int i = 0; i < 5 && link.startsWith("http"); i++) {
                HttpURLConnection conn = (HttpURLConnection) new URL(ServerSettings.url("outside", link)).openConnection();
                conn.setInstanceFollowRedirects(false);
                conn.setConnectTimeout(3000);
                String location = conn.getHeaderField("Location");
                conn.disconnect();
                if (location == null) {
                    break;
                }
                link = location;
            }
            return link;
        } catch (IOException e) {
            Log.e("LinkResolverTask", "resolve - IOException: " + e);
            return null;
        }
    }

    @Override
    protected void onPostExecute(String url) {
        callback.onResult(url);
    }
}
