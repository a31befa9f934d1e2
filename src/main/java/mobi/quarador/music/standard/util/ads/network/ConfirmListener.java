/*
 * Volley success listener that keeps a RequestHolder reference and does nothing with the response.
 */
package mobi.quarador.music.standard.util.ads.network;

import com.android.volley.Response.Listener;

public final class ConfirmListener implements Listener {
    final RequestHolder holder;

    public ConfirmListener(RequestHolder holderRef) {
        holder = holderRef;
    }

    // The response is ignored.
    @Override
    public final void onResponse(Object response) {
    }
}
