/*
 * Turns an incoming push message into a launcher badge and a system notification that opens
 * MainActivity. GcmBaseIntentService sends ordinary messages to onMessage, and error or deletion
 * notices to onSendError and onDeletedMessages, which only walk the extras. onMessage acts only
 * when the message's "from" extra matches the configured sender string. It parses the JSON in
 * "noti_msg" into title, subtitle and function, builds the notification, and posts it only while
 * SysApplication.switchAllNotification is set.
 */
package mobi.quarador.music.gcm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import quarador.android.a083seankingston.R;

import java.util.HashMap;
import java.util.Map;

import me.leolin.shortcutbadger.ShortcutBadger;

import mobi.quarador.music.standard.MainActivity;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.DataUtils;
import mobi.quarador.music.standard.util.IntentActions;

public class GCMIntentService extends GcmBaseIntentService {

    /**
     * Never changed, so each new notification reuses id 1000 and replaces the one still shown
     * instead of stacking.
     */
    private static int notificationId = 1000;
    private static final String TAG = GCMIntentService.class.getSimpleName();

    public GCMIntentService() {
        super("GCMIntentService");
    }

    @Override
    protected final void onMessage(Intent intent) {
        logExtras("onMessage", intent);

        // Messages from any other sender are ignored entirely: no badge and no notification.
        if ("YOUR_GCM_SENDER_ID".equals(intent.getExtras().getString("from"))) {
            // show a badge on the launcher icon
            ShortcutBadger.applyCount(getApplicationContext(), 1);

            String notiMsg = intent.getExtras().getString("noti_msg");
            org.json.simple.parser.JSONParser jsonParser = new org.json.simple.parser.JSONParser();
            Map<String, String> map = new HashMap<String, String>();
            try {
                // If parsing fails the map stays empty, so title, subtitle and function all stay
                // "" and the switch below falls to its default, which opens the menu.
                map.putAll((Map<? extends String, ? extends String>) jsonParser.parse(notiMsg));
            }
            catch (org.json.simple.parser.ParseException e) {
                Log.e(TAG, "ParseException ==" + e);
            }

            String title = "", subtitle = "", function = "";
            // Keys match case-insensitively, so "Title" and "TITLE" both fill title, and unknown
            // keys are skipped; title and subtitle go through DataUtils.decodeUnicodeEscapes
            // before use.
            for (String keyName : map.keySet()) {

                if ("function".equalsIgnoreCase(keyName)) {
                    function = map.get(keyName);
                }
                else if ("title".equalsIgnoreCase(keyName)) {
                    title = DataUtils.decodeUnicodeEscapes(map.get(keyName));
                }
                else if ("subtitle".equalsIgnoreCase(keyName)) {
                    subtitle = DataUtils.decodeUnicodeEscapes(map.get(keyName));
                }

            }

            NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
            Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.gcm_icon);
            Resources resources = GCMIntentService.this.getResources();
            int largeIconHeight = (int) resources.getDimension(android.R.dimen.notification_large_icon_height);
            int largeIconWidth = (int) resources.getDimension(android.R.dimen.notification_large_icon_width);
            // The large icon is drawn at half the platform size; if the dimension resolves to 128
            // px, the bitmap is scaled to 64 by 64 px without filtering.
            largeIconWidth = largeIconWidth / 2;
            largeIconHeight = largeIconHeight / 2;
            icon = Bitmap.createScaledBitmap(icon, largeIconWidth, largeIconHeight, false);
            builder.setAutoCancel(true);
            builder.setDefaults(Notification.DEFAULT_ALL);
            NotificationCompat.Builder titleBuilder = builder.setContentTitle(title);
            // 1 is NotificationCompat.VISIBILITY_PUBLIC, so the full title and text show on the
            // lock screen.
            titleBuilder.setVisibility(1);
            titleBuilder.setContentText(subtitle).setSmallIcon(R.drawable.push_icon).setLargeIcon(icon);

            Intent msgIntent = null;
            // When the switch is off, msgIntent stays null and nothing is posted, though the badge
            // above has already been set.
            if (SysApplication.switchAllNotification) {
                // function starts as "", so the string switch always has a value; "notzz" and
                // "playlist" are passed on as gcmFunction, while "more" and any other value ask
                // MainActivity to open its menu.
                switch (function) {
                    case "notzz":
                        msgIntent = new Intent(this, MainActivity.class);
                        msgIntent.putExtra("gcmFunction", "notzz");
                        break;
                    case "more":
                        msgIntent = new Intent(this, MainActivity.class);
                        msgIntent.putExtra("mainToMenu", true);
                        break;
                    case "playlist":
                        msgIntent = new Intent(this, MainActivity.class);
                        msgIntent.putExtra("gcmFunction", "playlist");
                        break;
                    default:
                        msgIntent = new Intent(this, MainActivity.class);
                        msgIntent.putExtra("mainToMenu", true);
                        break;
                }
            }
            if (msgIntent != null) {
                msgIntent.setAction(IntentActions.gcmNotificationAction);

                try {
                    // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and
                    // overwrites its extras with this message's.
                    PendingIntent pi = PendingIntent.getActivity(this, 0, msgIntent, android.app.PendingIntent.FLAG_UPDATE_CURRENT);
                    builder.setContentIntent(pi);
                    ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).notify(notificationId, builder.build());
                }
                catch (SecurityException securityEx) {
                    // A failure while posting is only logged, and the badge stays set.
                    Log.e(TAG, "SecurityException - e: " + securityEx);
                }
                catch (Exception ex) {
                    Log.e(TAG, "Exception- e: " + ex);
                }

            }

        }

    }

    @Override
    protected final void onSendError(Intent intent) {
        logExtras("onError", intent);
    }

    @Override
    protected final void onDeletedMessages(Intent intent) {
        logExtras("onDeleted", intent);
    }

    private void logExtras(String method, Intent intent) {
        Bundle bundle = intent.getExtras();
        for (String key : bundle.keySet()) {
            String msg = String.format("%s: %s=%s", method, key, bundle.getString(key));
            String TAG = getClass().getSimpleName();
        }
    }

}
