// Stand-in for the AppsFlyer SDK: in-app events are kept where a test can read them. Attribution
// data comes only from a test (conversionData); without it a registered listener hears of a
// conversion failure.
package com.appsflyer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AppsFlyerLib {
    public static final List<String[]> trackedEvents = new ArrayList<>();
    public static Map<String, String> conversionData;

    public static void sendTrackingWithEvent(Context context, String eventName, String eventValue) {
        trackedEvents.add(new String[]{eventName, eventValue});
    }

    public static void registerConversionListener(Context context, final AppsFlyerConversionListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (conversionData == null) {
                    listener.onInstallConversionFailure();
                } else {
                    listener.onInstallConversionDataLoaded(conversionData);
                }
            }
        });
    }
}
