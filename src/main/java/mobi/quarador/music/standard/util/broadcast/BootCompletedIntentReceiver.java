/*
 * On the boot-completed broadcast, restarts the chat head unless the default preferences disable
 * it, then reschedules reminder notifications from ReminderHelper's stored progress. The stored
 * notification index, together with the optional or mandatory flag, picks which configured maximum
 * period bounds the run. That period is looked up as a position in ReminderHelper.fibDays.
 * Scheduling failures are logged, and an exception from obtaining the ReminderHelper is swallowed.
 */
package mobi.quarador.music.standard.util.broadcast;

import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import java.util.Arrays;

import mobi.quarador.music.config.ConfigManager;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.IntentActions;
import mobi.quarador.music.standard.util.reminder.ReminderHelper;

public class BootCompletedIntentReceiver extends BroadcastReceiver
{
    private static final String TAG = BootCompletedIntentReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) 
    {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        // Defaults to true, so the chat head restarts unless the preference was explicitly stored
        // as false.
        boolean startWeatherWidgetAfterReboot  = settings.getBoolean("startWidgetAfterReboot", true);
        String action = intent.getAction();
        // Any other action reaching this receiver is ignored.
        if (IntentActions.bootCompletedAction.equals(action))
        {
            if (startWeatherWidgetAfterReboot)
            {
                SysApplication app = (SysApplication) context.getApplicationContext();
                app.startChatHead();
            }
            try {
                ReminderHelper reminder = ReminderHelper.getInstance();

                try {

                    int currentDay = reminder.prefs.getInt("reminder_notification_id", -1);
                    int endDay = -1;
                    boolean optional = reminder.prefs.getBoolean("OPTIONAL_NOTIFICATION", false);
                    boolean hard = false;
                    // Optional takes precedence: the mandatory flag is read only when optional is
                    // false, so both set behaves as optional.
                    if (!optional) {
                        hard = reminder.prefs.getBoolean("MANDATORY_NOTIFICATION", false);
                    }
                    if (optional) {
                        // indexOf yields -1 when the period is absent from the list, which, like a
                        // missing stored index, skips scheduling below.
                        endDay = Arrays.asList(ReminderHelper.fibDays).indexOf(ConfigManager.config.checkVersion.android.optionalMaxPeriod);
                    } else if (hard) {
                        endDay = Arrays.asList(ReminderHelper.fibDays).indexOf(ConfigManager.config.checkVersion.android.mustMaxPeriod);
                    }
                    if (endDay != -1 && currentDay != -1 && currentDay < endDay) {

                        // Schedules endDay minus currentDay notifications with indices counted
                        // from 0; e.g. currentDay 2 and endDay 5 give i = 0, 1, 2.
                        for (int i = 0, length = Arrays.copyOfRange(ReminderHelper.fibDays, currentDay , endDay).length; i < length; i++) {
                            String text = "OPTIONAL_NOTIFICATION";
                            Notification notification = ReminderHelper.buildNotification(i, text, context);
                            ReminderHelper.scheduleNotification(notification, i, context);
                        }

                    }
                } catch (Exception e) {
                    Log.e("ReminderUtil", "addNotify Exception e = " + e);
                }
            } catch (Exception e) {
            }
        }
    }

}
