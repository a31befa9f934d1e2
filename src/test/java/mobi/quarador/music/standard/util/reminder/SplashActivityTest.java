/*
 * Drives SplashActivity's version check through its three outcomes. Before each activity is built,
 * the test writes the must and newest versions into ConfigManager's config. A current version goes
 * straight on to MainActivity. A must version above the app's shows the mandatory dialog and
 * schedules its reminders. A newer optional version shows a dialog whose negative button leads on
 * to MainActivity. The helpers read the alarms Robolectric recorded and the title of the latest
 * shown dialog.
 */
package mobi.quarador.music.standard.util.reminder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import mobi.quarador.music.config.ConfigManager;
import mobi.quarador.music.standard.MainActivity;
import mobi.quarador.music.standard.application.SysApplication;

/** The start: SysApplication from the manifest, then the launcher's version check. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private static SplashActivity startWith(String must, String newest) {
        // The config is written before setup because the check runs while the activity starts; the
        // static config keeps these values for the rest of the test.
        ConfigManager.config.checkVersion.android.must = must;
        ConfigManager.config.checkVersion.android.newest = newest;
        // setup runs create, start and resume, so any dialog or started activity is already there
        // on return.
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    private static int alarms() {
        Context app = RuntimeEnvironment.getApplication();
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().size();
    }

    private static String dialogTitle() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());
        // The title is found by the AppCompat alertTitle id, so the shown dialog must be an
        // AppCompat alert.
        return ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString();
    }

    @Test
    public void currentVersionGoesOnToMainWithoutDialog() {
        // Robolectric builds the manifest's application class before any activity, so
        // SysApplication is in place here.
        assertTrue(RuntimeEnvironment.getApplication() instanceof SysApplication);
        // With must and newest both at 1.9121.0001 the version counts as current: no dialog shows
        // and the splash finishes after starting MainActivity.
        SplashActivity splash = startWith("1.9121.0001", "1.9121.0001");
        assertNull(ShadowDialog.getLatestDialog());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void mustVersionAboveCurrentShowsMandatoryDialogAndSchedulesItsReminders() {
        // mustMaxPeriod is set before the start, since the reminders are scheduled as part of it.
        ConfigManager.config.checkVersion.android.mustMaxPeriod = 5;
        SplashActivity splash = startWith("1.9122.0001", "1.9122.0001");
        assertEquals(splash.getString(quarador.android.a083seankingston.R.string.mandatory_dialog_title), dialogTitle());
        assertEquals(4, alarms()); // days 1, 2, 3 and 5
        assertTrue(ReminderHelper.getInstance().prefs.getBoolean("MANDATORY_NOTIFICATION", false));
        // The mandatory dialog keeps the user on the splash: no activity has been started.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void newerOptionalVersionShowsOptionalDialogWhoseLaterGoesOnToMain() {
        // must stays at the current version while newest is above it, which makes the update
        // optional.
        SplashActivity splash = startWith("1.9121.0001", "1.9122.0001");
        assertEquals(splash.getString(quarador.android.a083seankingston.R.string.optional_dialog_title), dialogTitle());
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idles the main looper so work queued by the click runs before the started activity is
        // read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
