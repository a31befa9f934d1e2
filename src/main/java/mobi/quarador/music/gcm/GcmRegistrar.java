package mobi.quarador.music.gcm;

import android.content.Context;
import android.preference.PreferenceManager;

/** Keeps the registration id GCM gave this device. */
final class GcmRegistrar {

    private GcmRegistrar() {
    }

    static void setRegistrationId(Context context, String regId) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("GCM_REG_ID", regId).apply();
    }
}
