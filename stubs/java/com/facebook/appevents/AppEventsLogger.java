// Stand-in for the Facebook Android SDK (facebook-core app events): keeps the app activations it is
// told of, where a test can read them.
package com.facebook.appevents;

import android.app.Application;

import java.util.ArrayList;
import java.util.List;

public class AppEventsLogger {
    public static final List<String> activations = new ArrayList<>();

    public static void activateApp(Application application) {
        activations.add(application.getPackageName());
    }
}
