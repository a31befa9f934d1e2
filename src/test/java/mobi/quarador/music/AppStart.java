/*
 * Launches the app under Robolectric as a launcher tap would and reports what the user would see.
 * The launcher activity is built and the main looper drained, then the intent it started, if any,
 * is taken from the application's record and that activity is built from it. A failure while
 * building that second screen is held until the texts are printed and the screenshot is written,
 * then rethrown, so a broken start still leaves its output.
 */
package mobi.quarador.music;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import mobi.quarador.music.standard.util.reminder.SplashActivity;

/**
 * The start command's driver (not a test: its name keeps plain test runs from picking it up).
 * Robolectric starts the app from its manifest: SysApplication, then the launcher SplashActivity
 * and the screen it opens; it prints the visible texts and writes target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-hdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        // Holds a failure of the second screen, so the printout and screenshot below still happen
        // before the run fails.
        Throwable failure = null;
        // the phone's Google account: a fan the backend stand-in knows
        shadowOf(AccountManager.get(RuntimeEnvironment.getApplication())).addAccount(new Account("maya@example.com", "com.google"));
        // setup() takes the activity through create, start and resume, so the splash's own start
        // logic has run when this returns.
        Activity shown = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle();
        // Reading the next started activity also removes it from the record; null means the splash
        // started nothing, and the splash then stays the screen shown.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next != null && next.getComponent() != null) {
            // The component records only a class name, so the class is loaded by name; asSubclass
            // throws here, outside the try, if it is not an Activity.
            Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            System.out.println("[start] SplashActivity -> " + cls.getSimpleName());
            try {
                // Built from the recorded intent, so any extras the splash put on it reach the
                // next screen.
                shown = Robolectric.buildActivity(cls, next).setup().get();
                idle();
            } catch (Throwable e) {
                failure = e;
                System.out.println("[start] " + cls.getSimpleName() + " did not start: " + e);
            }
        }
        System.out.println("[start] screen: " + shown.getClass().getSimpleName());
        View root = shown.getWindow().getDecorView();
        printTexts(root);
        // Only a dialog still showing counts; when there is one, root switches to its window so
        // the screenshot shows the dialog and not the screen beneath it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("[start] dialog:");
            root = dialog.getWindow().getDecorView();
            printTexts(root);
        }
        File out = new File("target", "start.png");
        out.getParentFile().mkdirs();
        try (FileOutputStream os = new FileOutputStream(out)) {
            snapshot(root).compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("[start] screenshot: " + out.getAbsolutePath());
        if (failure != null) {
            throw new AssertionError("the start stopped on " + shown.getClass().getSimpleName(), failure);
        }
    }

    /**
     * Each pass runs the main-thread work that is due; repeating gives work posted by that work
     * more chances to run, with 20 passes as a fixed bound.
     */
    private static void idle() {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Walks the tree depth first in child order; a view that is not VISIBLE is skipped with its
     * whole subtree, and blank texts are left out.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                System.out.println("  " + text);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) printTexts(group.getChildAt(i));
        }
    }

    private static Bitmap snapshot(View view) {
        int w = view.getWidth(), h = view.getHeight();
        // A window never laid out has zero size, so it is measured and laid out at the display's
        // pixel size; with the w360dp-h640dp-hdpi qualifiers that is 360 × 1.5 = 540 by 640 × 1.5
        // = 960 pixels.
        if (w == 0 || h == 0) {
            w = view.getResources().getDisplayMetrics().widthPixels;
            h = view.getResources().getDisplayMetrics().heightPixels;
            view.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, w, h);
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
