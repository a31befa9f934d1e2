package mobi.quarador.music.standard.util.ads.network;

import com.b.b.t;

public final class ConfirmListener implements t {
    final RequestHolder holder;

    /**
     * Stores the holder; nothing in this class reads it.
     */
    public ConfirmListener(RequestHolder holderRef) {
        holder = holderRef;
    }

    // The response is ignored.
    @Override
    public final void a(Object response) {
    }
}
