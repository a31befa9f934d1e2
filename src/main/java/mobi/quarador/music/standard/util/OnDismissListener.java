package mobi.quarador.music.standard.util;

/**
 * Called by SlidingBaseLayout when it closes.
 */
public interface OnDismissListener {
    void onDismiss();
}
