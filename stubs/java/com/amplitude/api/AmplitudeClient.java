// Stand-in for the Amplitude Android SDK: keeps the events and revenue it is sent where a test can
// read them.
package com.amplitude.api;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class AmplitudeClient {
    public final List<String> eventNames = new ArrayList<>();
    public final List<JSONObject> eventProperties = new ArrayList<>();
    public final List<Revenue> revenues = new ArrayList<>();

    public synchronized void logEvent(String eventType, JSONObject eventProperties) {
        eventNames.add(eventType);
        this.eventProperties.add(eventProperties);
    }

    public synchronized void logRevenueV2(Revenue revenue) {
        revenues.add(revenue);
    }
}
