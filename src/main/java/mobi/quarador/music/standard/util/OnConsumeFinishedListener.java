package mobi.quarador.music.standard.util;

/**
 * Receives the purchase that was consumed and the result of consuming it.
 */
public interface OnConsumeFinishedListener {
    void onConsumeFinished(Purchase purchase, IabResult result);
}
