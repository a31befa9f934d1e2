// Stand-in for android.net.http.AndroidHttpClient of Android's legacy Apache HTTP library
// (org.apache.http.legacy), which the host's android-all does not carry: an Apache HttpClient
// sending the given user agent, closed by shutting its connections down.
package android.net.http;

import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreProtocolPNames;

public final class AndroidHttpClient extends DefaultHttpClient {

    public static AndroidHttpClient newInstance(String userAgent) {
        AndroidHttpClient client = new AndroidHttpClient();
        client.getParams().setParameter(CoreProtocolPNames.USER_AGENT, userAgent);
        return client;
    }

    public void close() {
        getConnectionManager().shutdown();
    }
}
