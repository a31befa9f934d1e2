/*
 * Checks the update notice on MainActivity: the icon becomes visible once UpdateChecker reports a
 * newer version, and markVersionSeen clears that flag and hides the icon.
 */
package mobi.quarador.music.standard.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import quarador.android.a083seankingston.R;

import mobi.quarador.music.standard.MainActivity;
import mobi.quarador.music.standard.MainActivityTest;

@RunWith(RobolectricTestRunner.class)
public class UpdateCheckerTest {

    @Test
    public void theUpdateNoticeShowsItsIconUntilItIsSeen() throws Exception {
        MainActivity activity = MainActivityTest.start(null);
        View icon = activity.findViewById(R.id.iconNoti);
        // Polls up to 100 rounds, 50 ms apart (about 5 seconds); sleeping lets background work
        // progress and idling runs whatever it posted to the main looper.
        for (int i = 0; i < 100 && icon.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.VISIBLE, icon.getVisibility());

        UpdateChecker.peekInstance().markVersionSeen();
        // Idling lets the hide reach the view before the assertions that follow read it.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(UpdateChecker.peekInstance().hasNewVersion());
        assertEquals(View.GONE, icon.getVisibility());
    }
}
