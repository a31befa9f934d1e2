/*
 * Parses purchase JSON into public fields, with missing keys giving "" or 0; malformed JSON makes
 * the constructor throw JSONException.
 */
package mobi.quarador.music.standard.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One purchase as the billing service reports it (its INAPP_PURCHASE_DATA JSON).
 */
public final class Purchase {
    String itemType;
    public String orderId;
    public String productId;
    public long purchaseTime;
    public String token;

    Purchase(String itemType, String json) throws JSONException {
        this.itemType = itemType;
        JSONObject o = new JSONObject(json);
        orderId = o.optString("orderId");
        productId = o.optString("productId");
        purchaseTime = o.optLong("purchaseTime");
        // "token" takes precedence; without it "purchaseToken" is used, and without both the token
        // is "".
        token = o.optString("token", o.optString("purchaseToken"));
    }

    @Override
    public String toString() {
        // Shows the item type, the order id and the product id.
        return "PurchaseInfo(type:" + itemType + "): " + orderId + " " + productId;
    }
}
