/*
 * Dialog button handler that records the reject event before closing the activity.
 */
package mobi.quarador.music.standard;

import android.content.DialogInterface;

/**
 * Reject button: passes "AppReject" and amplitudeProperties on, then finishes the activity.
 */
final class AppRejectClickListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    AppRejectClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The event is logged first, so it is recorded even though finish ends the activity right
        // after.
        com.amplitude.api.Amplitude.getInstance().logEvent("AppReject", activity.amplitudeProperties);
        new StringBuilder("Amplitude = AppReject = ").append(activity.amplitudeProperties);
        activity.finish();
    }
}
