// Stand-in for the analytics client com.analytics.client.AnalyticsClient: keeps the events it is sent where a
// test can read them.
package com.analytics.client;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class AnalyticsClient {
    private static final AnalyticsClient instance = new AnalyticsClient();
    public final List<String> events = new ArrayList<>();
    public final List<JSONObject> properties = new ArrayList<>();
    public long sessionTimeout = 30000L;

    public static AnalyticsClient getInstance() {
        return instance;
    }

    public synchronized void trackEvent(String eventName, JSONObject eventProperties) {
        events.add(eventName);
        properties.add(eventProperties);
    }
}
