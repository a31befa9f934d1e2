package mobi.quarador.music.standard.util;

import android.content.Context;

/**
 * Shared static instance holding a request queue and Context.
 */
public final class NetworkHolder {

	public static NetworkHolder instance;

	public com.b.b.p requestQueue;
	public Context context;
}
