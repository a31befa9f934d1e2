/*
 * Checks the push path: a receive broadcast from the expected sender starts GCMIntentService,
 * which posts notification 1000 built from the message JSON, and its tap intent opens MainActivity
 * carrying the message's function. The second test calls onMessage directly, skipping the
 * broadcast, and checks that nothing is posted for another sender or while the static notification
 * switch is off.
 */
package mobi.quarador.music.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import mobi.quarador.music.standard.MainActivity;
import mobi.quarador.music.standard.application.SysApplication;

@RunWith(RobolectricTestRunner.class)
public class GCMIntentServiceTest {

    private static Intent message(String from) {
        return new Intent().putExtra("from", from)
                .putExtra("noti_msg", "{\"function\":\"notzz\",\"title\":\"New post\",\"subtitle\":\"Sean posted\"}");
    }

    @Test
    public void pushBroadcastPostsANotificationWhoseTapOpensThePostsTab() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        SysApplication.switchAllNotification = true;
        while (shadowOf(app).getNextStartedService() != null) ; // the services the app's start started
        // The receive action plus the app's package as category lets the broadcast reach the app's
        // receiver, which starts the service read next.
        app.sendBroadcast(message("YOUR_GCM_SENDER_ID").setAction("com.google.android.c2dm.intent.RECEIVE").addCategory(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        Intent work = shadowOf(app).getNextStartedService();
        assertEquals(GCMIntentService.class.getName(), work.getComponent().getClassName());
        Robolectric.buildService(GCMIntentService.class, work).create().startCommand(0, 1);
        // The notification can appear after startCommand returns, so it is polled for: up to 100
        // tries 50 ms apart, five seconds in all.
        for (int i = 0; i < 100 && shadowOf(nm).getNotification(1000) == null; i++) Thread.sleep(50);
        Notification n = shadowOf(nm).getNotification(1000);
        assertEquals("New post", shadowOf(n).getContentTitle().toString());
        // The pending intent's saved intent is what a tap on the notification would start.
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        // The function value from the message JSON travels as the gcmFunction extra.
        assertEquals("notzz", tap.getStringExtra("gcmFunction"));
    }

    @Test
    public void nothingIsPostedFromAnotherSenderOrWithNotificationsSwitchedOff() {
        GCMIntentService service = Robolectric.buildService(GCMIntentService.class).create().get();
        NotificationManager nm = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        SysApplication.switchAllNotification = true;
        // Another sender with notifications on, then the expected sender with them off; neither
        // may post.
        service.onMessage(message("someone-else"));
        SysApplication.switchAllNotification = false;
        service.onMessage(message("YOUR_GCM_SENDER_ID"));
        assertNull(shadowOf(nm).getNotification(1000));
    }
}
