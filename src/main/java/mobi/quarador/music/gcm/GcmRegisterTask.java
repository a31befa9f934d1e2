/*
 * Registers the device with GCM off the main thread, stores the returned registration id through
 * GcmRegistrar, then hands it to an overridable hook.
 */
package mobi.quarador.music.gcm;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;

public class GcmRegisterTask extends AsyncTask<String, Void, String> {

    protected Context context = null;

    public GcmRegisterTask(final Context context) {
        this.context = context;
    }

    /**
     * Empty by default so subclasses can override it; it runs on the background thread, not the UI
     * thread.
     */
    public void onRegistered(final String regid) {
    }

    @Override
    protected String doInBackground(final String... params) {
        // registers with GCM in the background
        return register(params);
    }

    private String register(final String... params) {
        final com.google.android.gms.gcm.GoogleCloudMessaging regis = com.google.android.gms.gcm.GoogleCloudMessaging.getInstance(this.context);
        String regid = null;
        try {
            // params[0] is the sender id; calling execute with no argument throws inside the try
            // and ends with a null result.
            regid = regis.register(params[0]);
            GcmRegistrar.setRegistrationId(this.context, regid);
            onRegistered(regid);
        }
        catch (IOException e) {
            Log.e("GCMRegistrar", "IOException: " + e);
        }
        catch (Exception e) {
            Log.e("GCMRegistrar", "Exception: " + e);
        }
        // null whenever registration fails; in that case nothing is stored and the hook is not
        // called.
        return regid;
    }

}
