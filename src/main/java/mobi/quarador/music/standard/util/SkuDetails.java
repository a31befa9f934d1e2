/*
 * Parses one product's JSON details into fields when it is constructed. optString turns missing
 * keys into empty strings, malformed JSON makes the constructor throw JSONException, and toString
 * returns the raw JSON text. The sku argument is kept apart from the parsed productId.
 */
package mobi.quarador.music.standard.util;

import org.json.JSONException;
import org.json.JSONObject;

public final class SkuDetails {
    String sku;
    String type;
    public String price;
    public String priceCurrencyCode;
    String title;
    public String description;
    String json;
    String productId;

    public SkuDetails(String sku, String jsonSkuDetails) throws JSONException {
        this.sku = sku;
        this.json = jsonSkuDetails;
        JSONObject o = new JSONObject(this.json);

        productId = o.optString("productId");
        type = o.optString("type");
        price = o.optString("price");

        priceCurrencyCode = o.optString("price_currency_code");
        title = o.optString("title");
        description = o.optString("description");

    }

    @Override
    public String toString() {
        return "SkuDetails:" + json;
    }
}
