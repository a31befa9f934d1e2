/*
 * Creates a NativeAdLoader for the feed placement and records the URL of every request the shared
 * Volley queue finishes. With that record the test checks two things. The loader has no ad to hand
 * out. Exactly one request was sent, to the data server's bannerLog path for this placement and
 * app.
 */
package mobi.quarador.music.standard.util.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import mobi.quarador.music.config.ConfigManager;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.ads.network.RequestHolder;

/** The feed's native ads: the ad network answers no fill, which is logged to the data server. */
@RunWith(RobolectricTestRunner.class)
public class NativeAdLoaderTest {

    @Test
    public void noFillGivesNoAdAndIsLoggedToTheDataServer() throws Exception {
        final List<String> urls = new CopyOnWriteArrayList<>();
        // The listener is added before the loader is built so its first request cannot be missed;
        // the list allows reads while the queue adds to it.
        RequestHolder.instance.requestQueue.addRequestFinishedListener(
                (RequestQueue.RequestFinishedListener<Object>) (Request<Object> r) -> urls.add(r.getUrl()));

        NativeAdLoader loader = new NativeAdLoader(RuntimeEnvironment.getApplication(), "feed");
        // Waits up to about 5 seconds for the first finished request; the idle after the loop runs
        // callbacks the last sleep let arrive.
        for (int i = 0; i < 100 && urls.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(loader.getNextAd());
        // A second finished request of any kind by this point fails the test, not only a second
        // log call.
        assertEquals(1, urls.size());
        String placement = ConfigManager.config.feed.adsKeyAndroid;
        // The URL must start with the data server, the feed's Android placement key, the loader's
        // appTag and the fixed segments 0 and 4; what follows them is not checked.
        assertTrue(urls.get(0), urls.get(0).startsWith(SysApplication.getDataServerUrl()
                + "/bannerLog/" + placement + "/" + NativeAdLoader.appTag + "/0/4/"));
    }
}
