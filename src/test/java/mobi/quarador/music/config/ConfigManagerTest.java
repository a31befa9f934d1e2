/*
 * Checks ConfigManager.mergeContent, which overlays a JSON text onto an existing AppConfig and
 * returns the result.
 */
package mobi.quarador.music.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConfigManagerTest {

    @Test
    public void mergeTakesTheSecondValuesMemberByMemberAndKeepsTheFirstWhereTheSecondIsNull() {
        ConfigManager manager = ConfigManager.getInstance();
        AppConfig base = manager.mergeContent("{\"version\":1,\"check_version\":{\"android\":{\"must\":\"1.0\",\"newest\":\"1.1\"}},"
                + "\"heart\":{\"event_queue_size\":10}}", new AppConfig());
        // Traced: version 1 becomes 3, must stays 1.0 since the second text omits it, newest
        // becomes 2.0, event_queue_size stays 10 because its new value is null, and
        // event_queue_freq is added as 30.
        AppConfig merged = manager.mergeContent("{\"version\":3,\"check_version\":{\"android\":{\"newest\":\"2.0\"}},"
                + "\"heart\":{\"event_queue_size\":null,\"event_queue_freq\":30}}", base);
        assertEquals(Integer.valueOf(3), merged.version);
        assertEquals("1.0", merged.checkVersion.android.must);
        assertEquals("2.0", merged.checkVersion.android.newest);
        assertEquals(Integer.valueOf(10), merged.heart.eventQueueSize);
        assertEquals(Integer.valueOf(30), merged.heart.eventQueueFreq);
    }

    @Test
    public void mergeOfMalformedJsonLeavesTheConfigAsItWas() {
        AppConfig config = new AppConfig();
        // On text that is not a JSON object, the very instance passed in comes back.
        assertSame(config, ConfigManager.getInstance().mergeContent("{not json", config));
        assertSame(config, ConfigManager.getInstance().mergeContent("[1,2]", config));
    }
}
