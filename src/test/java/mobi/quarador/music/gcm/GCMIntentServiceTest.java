package mobi.quarador.music.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import mobi.quarador.music.standard.MainActivity;
import mobi.quarador.music.standard.application.SysApplication;

@RunWith(RobolectricTestRunner.class)
public class GCMIntentServiceTest {

    private static Intent message(String from) {
        return new Intent().putExtra("from", from)
                .putExtra("noti_msg", "{\"function\":\"notzz\",\"title\":\"New post\",\"subtitle\":\"Sean posted\"}");
    }

    @Test
    public void pushMessagePostsANotificationWhoseTapOpensThePostsTab() {
        GCMIntentService service = Robolectric.buildService(GCMIntentService.class).create().get();
        NotificationManager nm = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        SysApplication.switchAllNotification = true;
        service.onMessage(message("YOUR_GCM_SENDER_ID"));
        Notification n = shadowOf(nm).getNotification(1000);
        assertEquals("New post", shadowOf(n).getContentTitle().toString());
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("notzz", tap.getStringExtra("gcmFunction"));
    }

    @Test
    public void nothingIsPostedFromAnotherSenderOrWithNotificationsSwitchedOff() {
        GCMIntentService service = Robolectric.buildService(GCMIntentService.class).create().get();
        NotificationManager nm = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        SysApplication.switchAllNotification = true;
        service.onMessage(message("someone-else"));
        SysApplication.switchAllNotification = false;
        service.onMessage(message("YOUR_GCM_SENDER_ID"));
        assertNull(shadowOf(nm).getNotification(1000));
    }
}
