/*
 * Shuts the app down when a broadcast's packageName extra names this app's own package. It marks
 * the application as having been in the foreground, clears its event flags, logs an AppEnd
 * analytics event, and sets the analytics session timeout to 2000. If no MainActivity instance
 * exists, it asks MusicService to destroy the app; otherwise it has the live activity destroy the
 * app and finish.
 */
package mobi.quarador.music.standard.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.analytics.client.AnalyticsClient;

import mobi.quarador.music.standard.MainActivity;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.service.MusicService;

public class CloseAppBroadcastReceiver extends BroadcastReceiver
{

    private static final String TAG = CloseAppBroadcastReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent)
    {
        final String packageName = intent.getStringExtra("packageName");

        // A missing or empty extra, or another package's name, leaves everything unchanged.
        if (!TextUtils.isEmpty(packageName))
            if (packageName.equals(context.getPackageName()))
            {
                SysApplication.getInstance().wasForeground = true;
                SysApplication.getInstance().clearEventFlags();

                // app end event
                AnalyticsClient.getInstance().trackEvent("AppEnd", null);
                AnalyticsClient.getInstance().sessionTimeout = 2000;

                if (MainActivity.getInstance() == null)
                {
                    Intent service = new Intent(context, MusicService.class);
                    service.setAction(IntentActions.destroyAppAction);
                    context.startService(service);
                }
                else
                {
                    MainActivity.getInstance().destroyApp();
                    MainActivity.getInstance().finish();
                }
            }
    }
}
