/*
 * Checks sharing from the picture tab. Two fake apps are registered, one for image sends and one
 * for text sends. Then the main screen starts and the pager moves to the ImageFragment tab.
 * Tapping the picture or the lyrics and then the share button opens a bottom sheet of apps, and
 * picking one starts a send intent to it. The latest-one button repeats the send to the app picked
 * last.
 */
package mobi.quarador.music.standard.mainView;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.flipboard.bottomsheet.BottomSheetLayout;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import quarador.android.a083seankingston.R;

import mobi.quarador.music.standard.MainActivity;
import mobi.quarador.music.standard.MainActivityTest;
import mobi.quarador.music.standard.mainView.pager.MainTabsHost;

/** The picture tab: the picture or the lyrics shared to an app picked in the sheet, then again to the latest one. */
@RunWith(RobolectricTestRunner.class)
public class ImageFragmentTest {
    /**
     * Set by the test before shareTo reads it.
     */
    MainActivity activity;

    /**
     * Registers a fake app that answers ACTION_SEND with this MIME type, so it is listed in the
     * sheet with its package name as label.
     */
    static void installShareTarget(String type, String packageName) {
        ResolveInfo target = new ResolveInfo();
        target.activityInfo = new ActivityInfo();
        target.activityInfo.packageName = packageName;
        target.activityInfo.name = packageName + ".Share";
        target.activityInfo.applicationInfo = new ApplicationInfo();
        target.activityInfo.applicationInfo.packageName = packageName;
        target.nonLocalizedLabel = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType(type), target);
    }

    /** Taps the share button and picks the app in the sheet; returns what was sent. */
    Intent shareTo(String app) {
        activity.findViewById(R.id.shareTo).performClick();
        BottomSheetLayout sheet = activity.findViewById(R.id.bottomsheet);
        // The sheet's last child holds the picker, and its second child is taken as the list of
        // app rows, each a TextView with the label; a layout change there breaks this lookup.
        ViewGroup items = (ViewGroup) ((ViewGroup) sheet.getChildAt(sheet.getChildCount() - 1)).getChildAt(1);
        for (int i = 0; i < items.getChildCount(); i++) {
            // Clicks every row whose label matches; if none matches, nothing is clicked and the
            // next started activity may be null.
            if (app.equals(((TextView) items.getChildAt(i)).getText().toString())) items.getChildAt(i).performClick();
        }
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void pictureAndLyricsAreSharedToThePickedAppAndAgainToTheLatest() {
        installShareTarget("image/*", "com.photos.app");
        installShareTarget("text/plain", "com.notes.app");
        activity = MainActivityTest.start(null);
        // The tab's index is found by fragment type, not by a fixed position.
        MainTabsHost.pager.setCurrentItem(MainTabsHost.fragments.indexOf(MainTabsHost.fragments.stream()
                .filter(f -> f instanceof ImageFragment).findFirst().get()));
        // Four seconds of looper time let delayed main-thread work run before the taps.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));

        activity.findViewById(R.id.main_image).performClick();
        Intent picture = shareTo("com.photos.app");
        assertEquals(Intent.ACTION_SEND, picture.getAction());
        assertEquals("image/*", picture.getType());
        assertEquals("com.photos.app", picture.getComponent().getPackageName());

        activity.findViewById(R.id.main_text).performClick();
        Intent lyrics = shareTo("com.notes.app");
        assertEquals("text/plain", lyrics.getType());
        assertEquals("com.notes.app", lyrics.getComponent().getPackageName());

        // No sheet this time: the send goes straight to the notes app picked last, with the same
        // text.
        activity.findViewById(R.id.latestOne).performClick();
        Intent again = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.notes.app", again.getComponent().getPackageName());
        assertEquals(lyrics.getStringExtra(Intent.EXTRA_TEXT), again.getStringExtra(Intent.EXTRA_TEXT));
    }
}
