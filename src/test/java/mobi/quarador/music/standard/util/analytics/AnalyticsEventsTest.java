package mobi.quarador.music.standard.util.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.amplitude.api.Amplitude;
import com.amplitude.api.AmplitudeClient;
import com.escapex.sdk.dev.EventTracker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URL;
import java.util.Scanner;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.ForegroundTracker;

/** Statistics staged in SysApplication.extraValues, sent by AnalyticsEvents to the analytics client. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsEventsTest {
    private final AmplitudeClient client = Amplitude.getInstance();

    @Before
    public void clear() {
        client.eventNames.clear();
        client.eventProperties.clear();
        client.revenues.clear();
    }

    private String last(String name) {
        int i = client.eventNames.lastIndexOf(name);
        return i < 0 ? null : client.eventProperties.get(i).toString();
    }

    @Test
    public void aCountedStatReachesTheClientOnceAndIsReset() {
        AnalyticsEvents.getInstance().calcDataValue("sync_now", "1");
        AnalyticsEvents.getInstance().calcDataValue("sync_now", "2");
        AnalyticsEvents.getInstance().sendPlaylistSync();
        assertEquals("{\"sync_now\":\"3\"}", last("Playlist_sync"));
        assertEquals("0", SysApplication.extraValues.get("sync_now"));

        clear();
        AnalyticsEvents.getInstance().sendPlaylistSync();
        assertFalse(client.eventNames.contains("Playlist_sync"));
    }

    @Test
    public void superStarEventsSendOnlySuccessOrFailAndClearTheirStatus() {
        AnalyticsEvents.writeData("ssal_Status", "Success");
        AnalyticsEvents.writeData("ssal_Total_of_heart", "30");
        AnalyticsEvents.writeData("ssno_Status", "Pending");
        AnalyticsEvents.sendSuperStarStats();
        assertEquals("{\"Status\":\"Success\",\"Total_of_heart\":\"30\"}", last("Super_star_All"));
        assertFalse(client.eventNames.contains("Super_star_No1"));
        assertEquals("", SysApplication.extraValues.get("ssno_Status"));
    }

    @Test
    public void aPurchaseSendsTheIapEventAndItsRevenue() {
        AnalyticsEvents.writeData("IAPValue", "4.99");
        AnalyticsEvents.writeData("AddingHearts_iap", "500");
        AnalyticsEvents.writeData("r_productId", "hearts_500");
        AnalyticsEvents.writeData("r_price", "4.99");
        AnalyticsEvents.sendIap();
        assertEquals("{\"IAPValue\":\"4.99\",\"Gmail account\":\"\",\"AddingHearts\":\"500\"}", last("IAP"));
        assertEquals("hearts_500", client.revenues.get(0).productId);
        assertEquals(4.99, client.revenues.get(0).price, 0);
        assertEquals("", SysApplication.extraValues.get("r_productId"));
    }

    @Test
    public void leavingTheForegroundSubmitsTheSessionStatisticsToTheDataServer() throws Exception {
        ForegroundTracker tracker = ForegroundTracker.instance;
        tracker.lastState = true;
        tracker.activeDisplayCount = 0;
        tracker.checkForegroundChange();
        String log = "";
        String path = "/eventLog/" + EventTracker.deviceTag + "/" + EventTracker.appTag;
        for (int i = 0; i < 100 && !log.contains(path); i++) {
            Thread.sleep(50);
            try (Scanner in = new Scanner(new URL(SysApplication.getDataServerUrl() + "/stub/datalog").openStream(), "UTF-8")) {
                log = in.useDelimiter("\\A").next();
            }
        }
        String pkg = tracker.context.getPackageName();
        assertTrue(path, path.startsWith("/eventLog/D.") && path.endsWith("/A." + pkg.substring(pkg.lastIndexOf('.') + 1)));
        assertTrue(log, log.contains(path));
        assertTrue(log, log.contains("newUser="));
    }
}
