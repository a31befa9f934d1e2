/*
 * Volley error listener that keeps a RequestHolder reference and discards every error, so a failed
 * request ends without any effect.
 */
package mobi.quarador.music.standard.util.ads.network;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;

public final class ResultListener implements ErrorListener {
    final RequestHolder holder;

    public ResultListener(RequestHolder holderRef) {
        holder = holderRef;
    }

    // The error is ignored.
    @Override
    public final void onErrorResponse(VolleyError error) {
    }
}
