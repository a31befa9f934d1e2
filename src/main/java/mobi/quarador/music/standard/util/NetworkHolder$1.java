package mobi.quarador.music.standard.util;

/**
 * Holds its NetworkHolder. Its callback has an empty body.
 */
public final class NetworkHolder$1
implements com.android.volley.Response.Listener {
    final NetworkHolder holder;

    public NetworkHolder$1(NetworkHolder networkHolder) {
        this.holder = networkHolder;
    }

    @Override
    public final void onResponse(Object object) {
    }
}
