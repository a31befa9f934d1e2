package mobi.quarador.music.standard.util;

import android.content.Context;

/**
 * Shared static instance holding a request queue and Context.
 */
public final class NetworkHolder {

	public static NetworkHolder instance;

	public com.android.volley.RequestQueue requestQueue;
	public Context context;

	/**
	 * Holds its NetworkHolder. Its callback has an empty body.
	 */
	public static final class EmptyResponseListener
	implements com.android.volley.Response.Listener {
		final NetworkHolder holder;

		public EmptyResponseListener(NetworkHolder networkHolder) {
			this.holder = networkHolder;
		}

		@Override
		public final void onResponse(Object object) {
		}
	}

	/**
	 * Holds its NetworkHolder. Its callback has an empty body.
	 */
	public static final class EmptyErrorListener
	implements com.android.volley.Response.ErrorListener {
		final NetworkHolder holder;

		public EmptyErrorListener(NetworkHolder networkHolder) {
			this.holder = networkHolder;
		}

		@Override
		public final void onErrorResponse(com.android.volley.VolleyError y) {
		}
	}
}
