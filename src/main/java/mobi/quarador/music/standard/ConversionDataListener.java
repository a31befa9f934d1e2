/*
 * Receives install attribution data and, the first time it carries a deep-link value, flattens it
 * into one map that goes to MainActivity.handleConversionData. onInstallConversionDataLoaded
 * copies every attribution entry, then splits the query string of the af_dp entry into extra
 * key/value pairs in the same map. A flag in the activity's preferences, cleared through its
 * editor, gates this work, so it repeats until an af_dp entry has been handled once. The other two
 * callbacks hand nothing on.
 */
package mobi.quarador.music.standard;

import android.util.Log;

import com.appsflyer.AppsFlyerConversionListener;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;

final class ConversionDataListener implements AppsFlyerConversionListener {
    final MainActivity activity;

    ConversionDataListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onInstallConversionDataLoaded(Map<String, String> map) {
        StringBuilder conversionBuilder = new StringBuilder();
        // LinkedHashMap keeps keys in first-insertion order, so a later put with the same key,
        // whether from the af_dp query or another entry, replaces the value in place.
        Map conversionDataMap = new LinkedHashMap();
        Boolean loadData = Boolean.valueOf(false);
        // The flag defaults to true, so a fresh install processes the data; once it is false, the
        // whole map is skipped and nothing is handed on.
        if (activity.preferences.getBoolean("FirstTimeInstallConversionDataLoaded", true)) {
            for (String key : map.keySet()) {
                String conversionValue = (String) map.get(key);
                conversionBuilder.append("key ==" + key + " ,value==" + conversionValue + " ; ");
                // "amp;" is stripped from keys, so a key such as "amp;id" is stored as "id".
                conversionDataMap.put(key.replace("amp;", ""), conversionValue);
                if ("af_dp".equals(key)) {
                    loadData = Boolean.valueOf(true);
                    try {
                        for (String keyValueString : URLDecoder.decode(conversionValue.substring(conversionValue.lastIndexOf("?") + 1), "UTF-8").replace("amp;", "").split("&")) {
                            if (keyValueString.indexOf("=") < 0) {
                                continue;
                            }
                            String keyString = keyValueString.substring(0, keyValueString.indexOf("="));
                            // The value runs from the first '=' onward, so "a=b=c" stores key "a"
                            // with value "b=c".
                            String valueString = keyValueString.substring(keyValueString.indexOf("=") + 1);
                            conversionDataMap.put(keyString, valueString);
                            conversionBuilder.append("key ==" + keyString + " ,value==" + valueString + " ; ");
                        }
                    } catch (UnsupportedEncodingException e) {
                        Log.e(activity.TAG, "UnsupportedEncodingException ==" + e);
                    }
                }
            }
        }
        if (loadData.booleanValue()) {
            // The flag is cleared only when af_dp was seen, so data without it is parsed again on
            // the next callback. commit writes synchronously before the data is handed off.
            activity.editor.putBoolean("FirstTimeInstallConversionDataLoaded", false).commit();
            MainActivity.handleConversionData(activity, conversionDataMap);
        }
    }

    @Override
    public final void onInstallConversionFailure() {
    }

    @Override
    public final void onAppOpenAttribution(Map<String, String> map) {
        StringBuilder deepLinkBuilder = new StringBuilder();
        for (String key : map.keySet()) {
            String deepLinkValue = (String) map.get(key);
            deepLinkBuilder.append("key ==" + key + " ,value==" + deepLinkValue + " ; ");
        }
    }
}
