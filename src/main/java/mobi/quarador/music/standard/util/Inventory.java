/*
 * Holds billing query results keyed by SKU: product details in mSkuMap and purchases in
 * mPurchaseMap. It has no methods that add entries; its package-private maps are filled from
 * within the package. Getters return null for unknown SKUs, and getPurchasedSkusOfType lists the
 * product ids of purchases whose itemType matches.
 */
package mobi.quarador.music.standard.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Inventory
{
    Map<String, SkuDetails> mSkuMap = new HashMap<String, SkuDetails>();
    Map<String, Purchase> mPurchaseMap = new HashMap<String, Purchase>();

    Inventory()
    {
    }

    public final SkuDetails getSkuDetails(String sku)
    {
        return mSkuMap.get(sku);
    }

    public final Purchase getPurchase(String sku)
    {
        return mPurchaseMap.get(sku);
    }

    final List<String> getPurchasedSkusOfType(String itemType)
    {
        List<String> mlist = new ArrayList<String>();

        for (Purchase e : mPurchaseMap.values())
        {
            if (e.itemType.equals(itemType))
                mlist.add(e.productId);
        }

        return mlist;
    }
}
