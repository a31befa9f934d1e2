package mobi.quarador.music.standard.util;

import android.content.Context;

/**
 * Shared static instance holding a request queue and Context.
 */
public final class NetworkHolder {

	public static NetworkHolder instance;

	public com.android.volley.RequestQueue requestQueue;
	public Context context;
}
