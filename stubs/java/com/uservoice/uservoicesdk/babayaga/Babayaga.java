// Stand-in for the UserVoice Android SDK's usage tracker: counts the feedback sessions opened.
package com.uservoice.uservoicesdk.babayaga;

import android.content.Context;

public class Babayaga {
    public static int sessions;

    public static void init(Context context) {
        sessions++;
    }
}
