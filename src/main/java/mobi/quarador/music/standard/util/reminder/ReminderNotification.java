/*
 * Receives the reminder alarms set by ReminderHelper.scheduleNotification and posts the
 * notification carried in the intent under the carried id, then stores that id in preferences.
 */
package mobi.quarador.music.standard.util.reminder;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import mobi.quarador.music.standard.application.SysApplication;

public class ReminderNotification extends BroadcastReceiver {
    private SharedPreferences prefs;

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // Read here: the receiver can be created before the application has started.
            prefs = SysApplication.getInstance().dataManager.preferences;
            NotificationManager notificationManager = (NotificationManager)
                    context.getSystemService(Context.NOTIFICATION_SERVICE);
            Notification notification = intent.getParcelableExtra("reminder_notification");
            int notificationId = intent.getIntExtra("reminder_notification_id" , 0);
            // Clearing all of the app's notifications first leaves only the latest reminder shown;
            // a missing id extra falls back to 0, and any failure is only logged.
            notificationManager.cancelAll();
            notificationManager.notify(notificationId, notification);
            prefs.edit().putInt("reminder_notification_id", notificationId).apply();
        } catch(Exception e){
            Log.e("ReminderNotification", "onReceive Exception = " + e);
        }
    }
}
