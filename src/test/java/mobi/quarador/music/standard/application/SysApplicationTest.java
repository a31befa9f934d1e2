package mobi.quarador.music.standard.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import mobi.quarador.music.config.ConfigManager;

/** SysApplication's start against the backend stand-in (stubs/start.sh). */
@RunWith(RobolectricTestRunner.class)
public class SysApplicationTest {

    @Test
    public void startMergesTheDownloadedConfigChecksTheNetworkAndFetchesTheHearts() throws Exception {
        SysApplication app = (SysApplication) RuntimeEnvironment.getApplication();
        // the stand-in's general and per-app configs, merged over the bundled one and saved
        assertEquals(Integer.valueOf(2), ConfigManager.config.version);
        assertEquals("local-stand-in", ConfigManager.config.misc.spotifyClientId);
        // The merged value must also be in the saved config file, not only in memory.
        assertTrue(ConfigManager.getInstance().readConfigFile().contains("local-stand-in"));

        // The task runs with a single null context. get() blocks until its background work ends,
        // and idling the main looper afterwards runs what it posted there before the flag is read.
        new NetworkCheckTask(app).execute(new Context[]{null}).get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(app.isNetworkAvailable);

        // the Google account of the device, as the app's settings see it
        shadowOf(AccountManager.get(app.dataManager.settings.context)).addAccount(new Account("maya@example.com", "com.google"));
        // The callback does nothing, so the result is read from the preferences below.
        app.fetchSubscriptions(() -> { });
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // Polls up to 300 times 50 ms, about 15 s, without idling the looper; if Hearts never
        // appears, the assertion below fails on null.
        for (int i = 0; i < 300 && prefs.getString("Hearts", null) == null; i++) Thread.sleep(50);
        assertEquals("500", prefs.getString("Hearts", null));
        assertEquals("maya@example.com", prefs.getString("userAccount", ""));
        assertEquals(2L, SysApplication.userId);
    }
}
