// Stand-in for the YouTube Android Player API (internal): the YouTube app's package and the intents
// that install, update or enable it.
package com.google.android.youtube.player.internal;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class be {
    public static String a(Context context) {
        return "com.google.android.youtube";
    }

    public static Intent a(String packageName) {
        return new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.fromParts("package", packageName, null));
    }

    public static Intent b(String packageName) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
    }
}
