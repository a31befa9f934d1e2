package mobi.quarador.music.standard.util;

/**
 * Holds its NetworkHolder. Its callback has an empty body.
 */
public final class NetworkHolder$2
implements com.android.volley.Response.ErrorListener {
    final NetworkHolder holder;

    public NetworkHolder$2(NetworkHolder networkHolder) {
        this.holder = networkHolder;
    }

    @Override
    public final void onErrorResponse(com.android.volley.VolleyError y) {
    }
}
