package mobi.quarador.music.standard.util;

/**
 * Receives the purchase result together with the purchase it concerns.
 */
public interface PurchaseFinishedListener
{
    // Callback for when a purchase is finished
    void onPurchaseFinished(IabResult result, Purchase purchase);
}
