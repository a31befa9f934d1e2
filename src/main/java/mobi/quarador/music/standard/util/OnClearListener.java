package mobi.quarador.music.standard.util;

/**
 * Called by SlidingBaseLayout when it opens.
 */
public interface OnClearListener {
    void onClear();
}
