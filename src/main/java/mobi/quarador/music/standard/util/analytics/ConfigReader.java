/*
 * Static helpers over the shared SysApplication.extraValues map. Lookups fall back to "0" or ""
 * when a key is absent, and the isNot checks compare against those fallbacks. A formatter gives at
 * most two decimals, and sendEvent passes events to the analytics client's shared instance.
 */
package mobi.quarador.music.standard.util.analytics;

import java.text.DecimalFormat;

import mobi.quarador.music.standard.application.SysApplication;

import org.json.JSONObject;

/**
 * Helper methods that read values from the application's extra values and send analytics events.
 */
public class ConfigReader {

    public static boolean isNotEmpty(String value) {
        return !"".equals(value);
    }

    public static boolean isNotZero(String value) {
        return !"0".equals(value);
    }

    public static String getValueOrZero(String key) {
        String value = SysApplication.extraValues.get(key);
        return (value == null) ? "0" : value;
    }

    public static String readText(String key) {
        String value = SysApplication.extraValues.get(key);
        return (value == null) ? "" : value;
    }

    public static String formatValue(String key) {
        String value = SysApplication.extraValues.get(key);
        // Absent and "0" both return "0.00", so a plain zero keeps two decimals while other values
        // do not.
        if (value == null || "0".equals(value))
            return "0.00";

        // #.## keeps at most two decimals and drops trailing zeros: "3.14159" gives "3.14" and
        // "2.50" gives "2.5", with the separator following the default locale; a non-numeric value
        // makes parseDouble throw NumberFormatException.
        DecimalFormat decimalFormat = new DecimalFormat("#.##");
        return decimalFormat.format(Double.parseDouble(value));
    }

    public static void sendEvent(String name, JSONObject jsonObject){
        com.amplitude.api.Amplitude.getInstance().logEvent(name, jsonObject);
    }

}
