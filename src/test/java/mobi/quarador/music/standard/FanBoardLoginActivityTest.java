/*
 * Signs a fan in through the sign-in screen, with the Facebook and Google sign-in classes preset
 * to a known account, then opens the fan board that screen starts and looks for the account in its
 * items. Each test registers a fresh fan and clears the signed-in state first. It uses a nanoTime
 * id so the match can only be this run's account. Names with plus and percent signs check that the
 * board shows the name exactly as given.
 */
package mobi.quarador.music.standard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.model.people.Person;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.item.ItemInfo;

/** Signing in with Facebook or Google (stand-ins) sends the account and opens the filled fan board. */
@RunWith(RobolectricTestRunner.class)
public class FanBoardLoginActivityTest {

    /** Opens the sign-in screen for a fan known by name but not signed in here, and then the fan board it leads to. */
    static FanBoardActivity signInAndOpenTheBoard() throws Exception {
        // Setup alone runs the sign-in, with no tap; the screen it starts next is awaited.
        Robolectric.buildActivity(FanBoardLoginActivity.class).setup().get();
        Intent[] next = new Intent[1];
        // The one-element array lets the lambda keep the intent it peeked at.
        FeedTestSupport.await(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity()) != null);
        assertEquals(FanBoardActivity.class.getName(), next[0].getComponent().getClassName());
        // Sign-in also stores isLogin true in the app's preferences.
        assertTrue(SysApplication.getInstance().dataManager.preferences.getBoolean("isLogin", false));

        FanBoardActivity board = Robolectric.buildActivity(FanBoardActivity.class, next[0]).setup().get();
        // Waits until the board's adapter has entries, so callers can scan them.
        FeedTestSupport.await(() -> board.adapter.getCount() > 0);
        return board;
    }

    /**
     * Sets both the stored flag and the static field to false, so neither reads as signed in.
     */
    static void signedOut() {
        SysApplication.getInstance().dataManager.preferences.edit().putBoolean("isLogin", false).commit();
        SysApplication.isLogin = false;
    }

    @Test
    public void facebookSignInSendsTheAccountAndFillsTheFanBoard() throws Exception {
        FeedTestSupport.newFan("Faye", 0);
        // Clearing the Google account and person leaves the Facebook token as the only account
        // set.
        GoogleApiClient.signedInAccount = null;
        GoogleApiClient.signedInPerson = null;
        signedOut();
        String facebookId = String.valueOf(System.nanoTime());
        AccessToken.setCurrentAccessToken(new AccessToken("token", "app", facebookId));
        // The name holds "+" and "%25", which URL encoding or decoding would change; the board
        // must list it unchanged.
        GraphRequest.userName = "Faye+Fan 100%25";

        boolean listed = false;
        for (ItemInfo fan : signInAndOpenTheBoard().adapter.items)
            listed |= facebookId.equals(fan.title) && "Facebook".equalsIgnoreCase(fan.description) && "Faye+Fan 100%25".equals(fan.name);
        assertTrue(listed);
    }

    @Test
    public void googleSignInShowsTheFansNameAsWritten() throws Exception {
        FeedTestSupport.newFan("Gus", 0);
        // Uses the fan's account as the Google account and clears the Facebook token, so only
        // Google is set.
        GoogleApiClient.signedInAccount = SysApplication.userAccount;
        AccessToken.setCurrentAccessToken(null);
        signedOut();
        final String googleId = String.valueOf(System.nanoTime());
        GoogleApiClient.signedInPerson = new Person() {
            public String getId() { return googleId; }
            public String getDisplayName() { return "Gus Gray+100%"; }
            public String getUrl() { return "https://plus.google.com/" + googleId; }
            public Image getImage() { return () -> "http://127.0.0.1:8480/img/gus.png"; }
        };

        boolean listed = false;
        for (ItemInfo fan : signInAndOpenTheBoard().adapter.items)
            listed |= googleId.equals(fan.title) && "Gus Gray+100%".equals(fan.name);
        assertTrue(listed);
    }
}
