/*
 * Holds a Context and a Volley RequestQueue, plus a static instance slot that starts null.
 */
package mobi.quarador.music.standard.util.ads.network;

import android.content.Context;

import com.android.volley.RequestQueue;

public final class RequestHolder {
    public static RequestHolder instance = null;
    public Context context;
    public RequestQueue requestQueue = null;
}
