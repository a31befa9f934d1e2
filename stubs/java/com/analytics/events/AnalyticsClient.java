// Stand-in for the analytics client com.analytics.events.AnalyticsClient: keeps the events it is sent where a
// test can read them.
package com.analytics.events;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class AnalyticsClient {
    private static final AnalyticsClient instance = new AnalyticsClient();
    public final List<String> events = new ArrayList<>();
    public final List<JSONObject> properties = new ArrayList<>();

    public static AnalyticsClient getInstance() {
        return instance;
    }

    public synchronized void logEvent(String eventName, JSONObject eventProperties) {
        events.add(eventName);
        properties.add(eventProperties);
    }
}
