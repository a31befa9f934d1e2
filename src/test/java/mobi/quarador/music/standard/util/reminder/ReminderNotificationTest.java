/*
 * Follows one reminder from scheduling to display and then through a reboot. ReminderHelper builds
 * notification 1 and schedules it on the AlarmManager. The test then hands the alarm's saved
 * broadcast to ReminderNotification itself and checks that the notification is posted and its id
 * stored in prefs. Last, it replays BOOT_COMPLETED with the optional series flagged and counts the
 * scheduled alarms.
 */
package mobi.quarador.music.standard.util.reminder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import mobi.quarador.music.config.ConfigManager;
import mobi.quarador.music.standard.util.broadcast.BootCompletedIntentReceiver;

@RunWith(RobolectricTestRunner.class)
public class ReminderNotificationTest {

    @Test
    public void dueReminderPostsItsNotificationAndBootSchedulesTheRestAgain() {
        Context app = RuntimeEnvironment.getApplication();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ReminderHelper.scheduleNotification(ReminderHelper.buildNotification(1, "OPTIONAL_NOTIFICATION", app), 1, app);
        // Robolectric's AlarmManager only records alarms and fires none, so the test takes the
        // recorded one and delivers it itself.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertNotNull(alarm);

        // the alarm fires: its broadcast goes to ReminderNotification
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        // The receiver is called directly with the PendingIntent's saved intent, as the system
        // would call it when the alarm fires.
        new ReminderNotification().onReceive(app, fired);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(shadowOf(nm).getNotification(1));
        // The default of -1 makes a missing stored id fail the check.
        assertEquals(1, ReminderHelper.getInstance().prefs.getInt("reminder_notification_id", -1));

        // after a reboot the optional series up to its last day is scheduled again
        ReminderHelper.getInstance().prefs.edit().putBoolean("OPTIONAL_NOTIFICATION", true).commit();
        ConfigManager.config.checkVersion.android.optionalMaxPeriod = 5;
        new BootCompletedIntentReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        // With the optional flag set and a 5-day limit, the boot replay must leave exactly two
        // scheduled alarms.
        assertEquals(2, alarms.getScheduledAlarms().size());
    }
}
