/*
 * Sends the token received after push registration to MainActivity.joinTrackingEntries.
 */
package mobi.quarador.music.standard;

import android.content.Context;

import mobi.quarador.music.gcm.GcmRegisterTask;

final class PushMessageReceiver extends GcmRegisterTask {
    PushMessageReceiver(Context context) {
        super(context);
    }

    public final void onRegistered(String token) {
        MainActivity.joinTrackingEntries(token);
    }
}
