// Stand-in for Google Play services (GCM): registration with the push service and the type of a
// delivered message. The registration id is made once per sender and kept in this app's
// preferences, as the push service keeps it for the app.
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.io.IOException;
import java.util.UUID;

public class GoogleCloudMessaging {
    private static GoogleCloudMessaging instance;
    private final Context context;

    private GoogleCloudMessaging(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized GoogleCloudMessaging getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleCloudMessaging(context);
        }
        return instance;
    }

    public synchronized String register(String... senderIds) throws IOException {
        if (senderIds == null || senderIds.length == 0 || senderIds[0] == null || senderIds[0].isEmpty()) {
            throw new IllegalArgumentException("No senderIds");
        }
        String key = "regid:" + senderIds[0];
        SharedPreferences prefs = context.getSharedPreferences("com.google.android.gms.gcm", Context.MODE_PRIVATE);
        String regId = prefs.getString(key, null);
        if (regId == null) {
            regId = senderIds[0] + ":" + UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(key, regId).commit();
        }
        return regId;
    }

    public static String getMessageType(Intent intent) {
        return intent.getStringExtra("message_type");
    }
}
