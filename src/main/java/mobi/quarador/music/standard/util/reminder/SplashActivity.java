/*
 * Decides at each resume whether the user must upgrade, may upgrade or can continue. Without
 * network it goes straight to MainActivity. Otherwise it compares the built-in version with the
 * config's must and newest versions. It then either schedules the mandatory reminder series and
 * shows a blocking dialog, hands over to ReminderHelper.showOptionalDialog, or launches
 * MainActivity. An exception along the way also leads to MainActivity.
 */
package mobi.quarador.music.standard.util.reminder;

import android.app.Notification;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import quarador.android.a083seankingston.R;

import mobi.quarador.music.config.ConfigManager;
import mobi.quarador.music.standard.application.SysApplication;

public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        new StringBuilder("ConfigManager.config.getVersion() = ").append(ConfigManager.config.version);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            ReminderHelper helper = ReminderHelper.getInstance();

            boolean isNetworkConnected = SysApplication.getInstance().isNetworkConnected();
            // Versions are compared as whole numbers after the dots are removed, so a config value
            // of 2.0.1 becomes 201; a missing config or a non-numeric value throws and lands in
            // the outer catch.
            long currentVersion = Long.parseLong("1.9121.0001".replace(".", ""));
            long latestVersion = Long.parseLong(ConfigManager.config.checkVersion.android.must.replace(".", ""));
            long mustLatestVersion = Long.parseLong(ConfigManager.config.checkVersion.android.newest.replace(".", ""));

            if(isNetworkConnected) {
                // latestVersion comes from the config's must field, so this branch is the forced
                // upgrade.
                if (latestVersion > currentVersion) {

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        if (isDestroyed()) {
                            return;
                        }
                    }

                    if (this != null && !isFinishing()) {
                            // Schedules the mandatory series once, up to mustMaxPeriod as in the
                            // optional path, and clears OPTIONAL_NOTIFICATION so that a later
                            // optional prompt schedules its own series.
                            if (!SysApplication.getInstance().dataManager.preferences.getBoolean("MANDATORY_NOTIFICATION", false)) {

                                for (int i = 0; i < helper.fibLength; i++) {
                                    Notification notification = helper.buildNotification(i, "MANDATORY_NOTIFICATION", this);
                                    helper.scheduleNotification(notification, i, this);
                                    if (helper.fibDays[i].equals(ConfigManager.config.checkVersion.android.mustMaxPeriod)) {
                                        new StringBuilder("break - MANDATORY -- ConfigManager.config.getCheckVersion().getAndroid().getMustMaxPeriod() = ")
                                                .append(ConfigManager.config.checkVersion.android.mustMaxPeriod);
                                        break;
                                    }
                                }
                                helper.prefs.edit().putBoolean("MANDATORY_NOTIFICATION", true).putBoolean("OPTIONAL_NOTIFICATION", false).commit();
                            }

                            try {
                                // The dialog has only the update button and cannot be cancelled,
                                // so the user cannot get past it; each resume builds a new one.
                                new AlertDialog.Builder(this).setCancelable(false).setTitle(getString(R.string.mandatory_dialog_title)).setMessage(getString(R.string.mandatory_dialog_message))
                                        .setPositiveButton(getString(R.string.mandatory_dialog_btn_bring_me_to_update), new MandatoryDialogListener(helper, this))
                                        .show();
                            } catch (Exception e) {
                                Log.e("ReminderUtil", "mandatoryDialog Exception e = " + e);
                            }
                    }
                } else {
                    // mustLatestVersion comes from the newest field, so a newer optional build
                    // gets the dismissible prompt; otherwise the app starts normally.
                    if (mustLatestVersion > currentVersion) {
                        helper.showOptionalDialog(this);
                    } else {
                        ReminderHelper.launchMain(this);
                    }
                }
            } else
                ReminderHelper.launchMain(this);
        } catch (Exception e) {
            Log.e("ReminderUtil", "onResume Exception e = " + e);
            // A parse or config failure still leads to the main screen instead of leaving the user
            // on this splash.
            ReminderHelper.launchMain(this);
        }
    }

    @Override
    protected void onDestroy() {
         super.onDestroy();
         // Only the optional dialog is kept in this static field; dismissing it here keeps it from
         // outliving the activity, and nulling the field drops the reference.
         if(ReminderHelper.dialog!=null){
             ReminderHelper.dialog.dismiss();
             ReminderHelper.dialog.cancel();
             ReminderHelper.dialog = null;
         }
    }
}
