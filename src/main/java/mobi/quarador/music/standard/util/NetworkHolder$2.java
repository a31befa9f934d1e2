package mobi.quarador.music.standard.util;

/**
 * Holds its NetworkHolder. The a method has an empty body.
 */
public final class NetworkHolder$2
implements com.b.b.s {
    final NetworkHolder holder;

    public NetworkHolder$2(NetworkHolder networkHolder) {
        this.holder = networkHolder;
    }

    @Override
    public final void a(com.b.b.y y) {
    }
}
