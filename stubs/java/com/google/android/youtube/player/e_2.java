// Stand-in for the YouTube Android Player API (an internal class of its error dialog): the dialog
// button that opens the intent which repairs the YouTube app.
package com.google.android.youtube.player;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;

public final class e_2 implements DialogInterface.OnClickListener {
    private final Activity activity;
    private final Intent intent;

    public e_2(Activity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            if (intent != null) {
                activity.startActivity(intent);
            }
        } catch (ActivityNotFoundException e) {
            // nothing can repair it here
        }
        dialog.dismiss();
    }
}
