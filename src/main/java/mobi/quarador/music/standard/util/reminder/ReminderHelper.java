/*
 * Schedules a series of upgrade reminder notifications and shows the optional upgrade dialog. For
 * each day offset, buildNotification makes a notification and scheduleNotification sets an alarm
 * for it; when the alarm fires, ReminderNotification posts that notification. The preference flags
 * OPTIONAL_NOTIFICATION and MANDATORY_NOTIFICATION record which series is already scheduled, and
 * setting one clears the other so that switching kinds schedules a fresh series.
 */
package mobi.quarador.music.standard.util.reminder;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;

import quarador.android.a083seankingston.R;

import mobi.quarador.music.config.ConfigManager;
import mobi.quarador.music.standard.MainActivity;
import mobi.quarador.music.standard.application.SysApplication;

public final class ReminderHelper {
    /**
     * Created when the class is first used, which also reads prefs from SysApplication, so the
     * application's data manager must already exist by then.
     */
    private static ReminderHelper instance = new ReminderHelper();

    public static ReminderHelper getInstance() {
        return instance;
    }

    /**
     * Day offsets for the reminders; the index i also serves as alarm request code and
     * notification id, so index 4 fires 8 days after scheduling.
     */
    public static final Integer[] fibDays = {1, 2, 3, 5, 8, 13, 21, 34, 55};
    public static final int fibLength = fibDays.length;
    public static AlertDialog dialog;
    public SharedPreferences prefs = SysApplication.getInstance().dataManager.preferences;

    // Called to launch the main activity
    static void launchMain(Activity activity) {
        activity.startActivity(new Intent(activity, MainActivity.class));
        activity.finish();
    }

    // Opens the app's store page and closes the activity
    static void openPlayStore(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=quarador.android." + SysApplication.packageSuffix));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
        activity.finish();
    }

    // Prompt user to upgrade (optional)
   void showOptionalDialog(final Activity activity) {
        // isDestroyed exists only from API 17, so older devices rely on the isFinishing check
        // below.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if(activity.isDestroyed()) {
                return;
            }
        }

        if(activity!=null&&!activity.isFinishing()) {
                // The optional series is scheduled only once, until the mandatory path clears this
                // flag.
                if(!SysApplication.getInstance().dataManager.preferences.getBoolean("OPTIONAL_NOTIFICATION",false)){

                    for(int i = 0; i < fibLength; i++) {
                        Notification notification = buildNotification(i,"OPTIONAL_NOTIFICATION", activity);
                        scheduleNotification(notification, i, activity);
                        // Stops after the entry equal to the configured maximum, so a maximum of 5
                        // schedules offsets 1, 2, 3 and 5; when no entry equals it, all nine are
                        // scheduled.
                        if(fibDays[i].equals(ConfigManager.config.checkVersion.android.optionalMaxPeriod)) {
                            new StringBuilder("break - OPTION -- ConfigManager.config.getCheckVersion().getAndroid().getOptionalMaxPeriod() = ")
                                    .append(ConfigManager.config.checkVersion.android.optionalMaxPeriod);
                            break;
                        }
                    }
                    // Clearing MANDATORY_NOTIFICATION lets the mandatory series be scheduled again
                    // later.
                    prefs.edit().putBoolean("OPTIONAL_NOTIFICATION", true).putBoolean("MANDATORY_NOTIFICATION", false).commit();
                }

                // Prompt user to upgrade
                try {
                    // Not cancelable, so the user must pick a button; the dialog is kept in the
                    // static field for SplashActivity.onDestroy to dismiss.
                    dialog = new AlertDialog.Builder(activity).setCancelable(false)
                            .setTitle(activity.getString(R.string.optional_dialog_title)).setMessage(activity.getString(R.string.optional_dialog_message))
                            .setNegativeButton(activity.getString(R.string.optional_dialog_btn_later), new OptionalDialogLaterListener(this, activity))
                            .setPositiveButton(activity.getString(R.string.optional_dialog_btn_ok), new OptionalDialogOkListener(this, activity)).create();
                    dialog.show();
                } catch (Exception e) {
                    Log.e("ReminderUtil", "optionalDialog Exception e = " + e);
                }
        }
    }

    public static void scheduleNotification(Notification notification, int i, Context context) {
        Intent notificationIntent = new Intent(context, ReminderNotification.class);

        // Counter in milliseconds (1/1000 second) since phone boot
        long currentTime = SystemClock.elapsedRealtime();

        // Future time in milliseconds from phone boot
        long futureInMillis = currentTime + 86400000L * fibDays[i];   // 86400000 == 24 hours in milliseconds

        notificationIntent.putExtra("reminder_notification_id", i);
        notificationIntent.putExtra("reminder_notification", notification);

        // Request code i with an otherwise equal intent makes each index a distinct PendingIntent,
        // while scheduling the same index again, from either path, replaces the earlier alarm, and
        // FLAG_UPDATE_CURRENT swaps in the new notification extra.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, i, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // ELAPSED_REALTIME counts from boot and does not wake the device, so with fibDays[3] = 5
        // the alarm is due 432,000,000 ms later and is delivered once the device is awake; such
        // alarms do not survive a reboot.
        alarmManager.set(AlarmManager.ELAPSED_REALTIME, futureInMillis, pendingIntent);
    }

    /**
     * Builds one reminder whose tap target and text depend on key: MANDATORY_NOTIFICATION opens
     * SplashActivity, and any other key opens MainActivity.
     */
    public static Notification buildNotification(int notificationId,String key, Context context) {
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.gcm_icon);
        Resources res = context.getResources();
        int height = (int) res.getDimension(android.R.dimen.notification_large_icon_height);
        int width = (int) res.getDimension(android.R.dimen.notification_large_icon_width);
        // Halves the platform's large-icon size in pixels, so 128 by 128 becomes 64 by 64, before
        // the decoded icon is scaled without filtering.
        width = width / 2;
        height = height / 2;
        Bitmap bitmapScale = Bitmap.createScaledBitmap(bitmap, width, height, false);
        Class<?> source;
        String text;

        if(key.equals("MANDATORY_NOTIFICATION")) {
            source = SplashActivity.class;
            text = context.getString(R.string.mandatory_banner);
        }else{
            source =  MainActivity.class;
            text = context.getString(R.string.optional_banner);
        }

        // Both kinds use the OPTIONAL_NOTIFICATION action and extra; FLAG_ACTIVITY_CLEAR_TOP
        // closes any activities above an existing instance of the target in its task.
        Intent inapp = new Intent(context, source)
                .setAction("OPTIONAL_NOTIFICATION")
                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .putExtra("OPTIONAL_NOTIFICATION", "OPTIONAL_NOTIFICATION");

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context);

        notificationBuilder.setAutoCancel(true);  // 16 == Notification.FLAG_AUTO_CANCEL


        NotificationCompat.Builder builder = notificationBuilder.setDefaults(Notification.DEFAULT_ALL)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(text)
                .setSmallIcon(R.drawable.push_icon);
        builder.setLargeIcon(bitmapScale);
        // notificationId as request code keeps the nine content intents apart, since their Intents
        // are otherwise equal.
        builder.setContentIntent(PendingIntent.getActivity(context, notificationId, inapp, PendingIntent.FLAG_UPDATE_CURRENT));
        Notification notification = builder.build();
        return notification;
    }
}
