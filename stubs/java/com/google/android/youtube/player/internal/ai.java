// Stand-in for the YouTube Android Player API (internal): the texts of its error dialogs.
package com.google.android.youtube.player.internal;

import android.content.Context;

/**
 * Fixed English texts and the context is ignored; the library picks them by the device's language.
 */
public final class ai {
    public final String b = "Get YouTube App";
    public final String c = "This app won't run without the YouTube App, which is missing from your device";
    public final String d = "Get YouTube App";
    public final String e = "Enable YouTube App";
    public final String f = "This app won't work unless you enable the YouTube App.";
    public final String g = "Enable YouTube App";
    public final String h = "Update YouTube App";
    public final String i = "This app won't work unless you update the YouTube App.";
    public final String j = "Update YouTube App";

    public ai(Context context) {
    }
}
