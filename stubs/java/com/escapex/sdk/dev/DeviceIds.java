// Stand-in for the escapex device SDK: the id a device is known by. A new user gets an id made once
// and kept in this app's preferences; an existing user keeps the device's Android id.
package com.escapex.sdk.dev;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.util.UUID;

public final class DeviceIds {
    public static String forNewUser(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("com.escapex.sdk.dev", Context.MODE_PRIVATE);
        String id = prefs.getString("device_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("device_id", id).commit();
        }
        return id;
    }

    public static String forExistingUser(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
