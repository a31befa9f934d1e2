package mobi.quarador.music.standard.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, manifest = Config.NONE)
public class UpdateCheckerTest {

    @Test
    public void newVersionOnlyWhenTheDownloadVersionIsGreater() {
        Application app = RuntimeEnvironment.getApplication();
        UpdateChecker checker = UpdateChecker.getInstance();
        checker.context = app;
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("local_version", 4).putInt("downloadVersion", 4).commit();
        assertFalse(checker.hasNewVersion());
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("downloadVersion", 5).commit();
        assertTrue(checker.hasNewVersion());
    }
}
