package mobi.quarador.music.standard.util;

/**
 * Receives the query result and the inventory it produced.
 */
public interface InventoryFinishedListener
{
    // Callback for when an inventory query finishes
    void onInventoryFinished(IabResult result, Inventory inv);
}
