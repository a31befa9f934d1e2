// Stand-in for the AppsFlyer SDK: receives the install's attribution (conversion) data.
package com.appsflyer;

import java.util.Map;

public interface AppsFlyerConversionListener {
    void onInstallConversionDataLoaded(Map<String, String> conversionData);

    void onInstallConversionFailure();

    void onAppOpenAttribution(Map<String, String> attributionData);
}
