/*
 * Logs an in-app purchase through Amplitude's revenue API from the stored product id and price,
 * then clears both. The work happens in the static track, which logs only when a product id is
 * present.
 */
package mobi.quarador.music.standard.util.analytics.events;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.analytics.ConfigReader;

public class IapRevenueTracker extends ConfigReader {
    private static IapRevenueTracker instance;
    private final String eventName = "RevenueIAP";

    public static IapRevenueTracker getInstance() {
        if(instance == null) {
            synchronized (IapRevenueTracker.class) {
                if(instance == null) {
                    instance = new IapRevenueTracker();
                }
            }
        }

        return instance;
    }

    public static void track() {
        String value1 = getValueOrZero("r_price");
        // The price is parsed before the product check. A non-numeric r_price therefore throws
        // NumberFormatException out of track even when no product is stored, and nothing here
        // catches it.
        double price = Double.parseDouble(value1);

        String value2 = readText("r_productId");

        if(isNotEmpty(value2)) {
            com.amplitude.api.Revenue event = new com.amplitude.api.Revenue().setProductId(value2).setPrice(price).setRevenueType("IAP");
            com.amplitude.api.Amplitude.getInstance().logRevenueV2(event);
            new StringBuilder().append("needs.eventProperties = productId = ").append(value2).append(", price = ").append(price)
            .append(", type = IAP");
            // The id is blanked and the price set to "0.00", a string that still parses as a
            // double on the next call.
            SysApplication.extraValues.put("r_productId", "");
            SysApplication.extraValues.put("r_price", "0.00");
        }
    }
}
