package mobi.quarador.music.standard.util.ads.network;

import android.content.Context;

import com.b.b.p;

/**
 * All three fields start null and stay null until assigned.
 */
public final class RequestHolder {
    public static RequestHolder instance = null;
    public Context context;
    public p requestQueue = null;
}
