package mobi.quarador.music.standard.util.ads.network;

import com.b.b.s;
import com.b.b.y;

public final class ResultListener implements s {
    final RequestHolder holder;

    /**
     * Stores the holder; the callback below never uses it.
     */
    public ResultListener(RequestHolder holderRef) {
        holder = holderRef;
    }

    // The error is ignored.
    @Override
    public final void a(y error) {
    }
}
