// Stand-in for the YouTube Android Player API (internal argument checks).
package com.google.android.youtube.player.internal;

import android.text.TextUtils;

public final class b_2 {
    public static String a(String value, Object message) {
        if (TextUtils.isEmpty(value)) {
            throw new IllegalArgumentException(String.valueOf(message));
        }
        return value;
    }
}
