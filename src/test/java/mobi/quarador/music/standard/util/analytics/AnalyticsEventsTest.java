/*
 * Exercises AnalyticsEvents' senders against the tracker singletons and the data server. Each test
 * stages values in SysApplication.extraValues through calcDataValue or writeData, then calls one
 * sender. It then reads the JSON properties the tracker built and the values left behind. Tests
 * whose data leaves the device poll the data server's /stub/datalog through datalogWith. The
 * trackers are singletons, so each assertion reads what the last send left in them.
 */
package mobi.quarador.music.standard.util.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.escapex.sdk.dev.EventTracker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.os.Looper;

import java.net.URL;
import java.time.Duration;
import java.util.Scanner;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.ForegroundTracker;
import mobi.quarador.music.standard.util.analytics.events.IapTracker;
import mobi.quarador.music.standard.util.analytics.events.OtherEvent;
import mobi.quarador.music.standard.util.analytics.events.SuperStarAllTracker;
import mobi.quarador.music.standard.util.analytics.events.SuperStarNo1Tracker;

/**
 * Statistics staged in SysApplication.extraValues, sent by AnalyticsEvents to the analytics client
 * (the Amplitude SDK, which uploads to the backend stand-in): the tests read the event each tracker
 * built and the values it cleared.
 */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsEventsTest {

    @Test
    public void aCountedStatIsSentOnceAndIsReset() throws Exception {
        // a count that no other test or earlier run has sent
        int first = (int) (System.currentTimeMillis() % 1000000);
        AnalyticsEvents.getInstance().calcDataValue("sync_now", String.valueOf(first));
        // calcDataValue adds to what is already staged, so first plus 2 is what the send is
        // expected to carry.
        AnalyticsEvents.getInstance().calcDataValue("sync_now", "2");
        AnalyticsEvents.getInstance().sendPlaylistSync();
        assertEquals("{\"sync_now\":\"" + (first + 2) + "\"}", OtherEvent.getInstance().payload.properties.toString());
        // After the send the count is reset to the string 0, not removed from extraValues.
        assertEquals("0", SysApplication.extraValues.get("sync_now"));
        // The expected text has its quotes backslash-escaped because it is searched for inside the
        // data log's text in that form.
        String sent = "\\\"sync_now\\\":\\\"" + (first + 2) + "\\\"";
        String log = datalogWith(sent);
        assertTrue(log, log.contains(sent));

        // A second send after the reset leaves OtherEvent with an empty properties object, so the
        // zeroed count is not carried again.
        AnalyticsEvents.getInstance().sendPlaylistSync();
        assertEquals(0, OtherEvent.getInstance().payload.properties.length());
    }

    @Test
    public void superStarEventsSendOnlySuccessOrFailAndClearTheirStatus() {
        AnalyticsEvents.writeData("ssal_Status", "Success");
        AnalyticsEvents.writeData("ssal_Total_of_heart", "30");
        AnalyticsEvents.writeData("ssno_Status", "Pending");
        // Only the Success status is sent: SuperStarAllTracker gets the ssal_ values with the
        // prefix dropped, while the Pending one yields empty No1 properties and its status is
        // still cleared to an empty string.
        AnalyticsEvents.sendSuperStarStats();
        assertEquals("{\"Status\":\"Success\",\"Total_of_heart\":\"30\"}", SuperStarAllTracker.getInstance().eventParams.properties.toString());
        assertEquals(0, SuperStarNo1Tracker.getInstance().eventParams.properties.length());
        assertEquals("", SysApplication.extraValues.get("ssno_Status"));
    }

    @Test
    public void aPurchaseSendsTheIapEventAndItsRevenueOnce() {
        AnalyticsEvents.writeData("IAPValue", "4.99");
        AnalyticsEvents.writeData("AddingHearts_iap", "500");
        AnalyticsEvents.writeData("r_productId", "hearts_500");
        AnalyticsEvents.writeData("r_price", "4.99");
        AnalyticsEvents.sendIap();
        // The expected object holds IAPValue, an empty Gmail account and AddingHearts taken from
        // AddingHearts_iap; r_productId and r_price are not in it, and after the send they read an
        // empty string and 0.00.
        assertEquals("{\"IAPValue\":\"4.99\",\"Gmail account\":\"\",\"AddingHearts\":\"500\"}", IapTracker.getInstance().data.properties.toString());
        assertEquals("", SysApplication.extraValues.get("r_productId"));
        assertEquals("0.00", SysApplication.extraValues.get("r_price"));
    }

    @Test
    public void theIapEventCarriesAllTheHeartsOfThePackBought() {
        AnalyticsEvents.writeData("IAPValue", "7.99");
        AnalyticsEvents.writeData("AddingHearts_iap", "1200 Hearts"); // the pack's name, as a purchase stores it
        AnalyticsEvents.sendIap();
        // Only the leading number of the stored pack name is sent: 1200 Hearts becomes 1200.
        assertEquals("1200", IapTracker.getInstance().data.properties.optString("AddingHearts"));
    }

    @Test
    public void leavingTheForegroundSubmitsTheSessionStatisticsToTheDataServer() throws Exception {
        ForegroundTracker tracker = ForegroundTracker.instance;
        // Setting the last state to foreground with no active displays makes checkForegroundChange
        // see a move to the background, which triggers the submission.
        tracker.lastState = true;
        tracker.activeDisplayCount = 0;
        tracker.checkForegroundChange();
        String path = "/eventLog/" + EventTracker.deviceTag + "/" + EventTracker.appTag;
        String log = datalogWith(path);
        String pkg = tracker.context.getPackageName();
        // The path must read /eventLog/D.<device>/A.<last part of the package name>; for a package
        // com.x.app the tail is A.app.
        assertTrue(path, path.startsWith("/eventLog/D.") && path.endsWith("/A." + pkg.substring(pkg.lastIndexOf('.') + 1)));
        assertTrue(log, log.contains(path));
        // Besides the path, the logged submission must carry a newUser= field.
        assertTrue(log, log.contains("newUser="));
    }

    /** The stand-in's data log once it holds the text, while time passes for the uploads. */
    static String datalogWith(String text) throws Exception {
        // Starting empty makes the loop read the log at least once.
        String log = "";
        for (int i = 0; i < 100 && !log.contains(text); i++) {
            // Each round moves the main looper's clock on by one second so delayed uploads come
            // due, then sleeps 50 ms for network work; up to 100 rounds.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(50);
            try (Scanner in = new Scanner(new URL(SysApplication.getDataServerUrl() + "/stub/datalog").openStream(), "UTF-8")) {
                // The \A delimiter makes next() return the whole response body as one token.
                log = in.useDelimiter("\\A").next();
            }
        }
        // Returns the last log read even when the text never appeared, so the caller's assertion
        // message shows what was there.
        return log;
    }
}
