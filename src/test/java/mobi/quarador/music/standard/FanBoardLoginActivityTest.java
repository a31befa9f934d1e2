package mobi.quarador.music.standard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.facebook.AccessToken;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.item.ItemInfo;

/** Signing in with Facebook (stand-in) sends the account and opens the filled fan board. */
@RunWith(RobolectricTestRunner.class)
public class FanBoardLoginActivityTest {

    @Test
    public void facebookSignInSendsTheAccountAndFillsTheFanBoard() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // a fan known by name, not signed in here yet
        FeedTestSupport.newFan("Faye", 0);
        SysApplication.getInstance().dataManager.preferences.edit().putBoolean("isLogin", false).commit();
        SysApplication.isLogin = false;
        String facebookId = String.valueOf(System.nanoTime());
        AccessToken.setCurrentAccessToken(new AccessToken("token", "app", facebookId));

        FanBoardLoginActivity login = Robolectric.buildActivity(FanBoardLoginActivity.class).setup().get();
        Intent[] next = new Intent[1];
        FeedTestSupport.await(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity()) != null);
        assertEquals(FanBoardActivity.class.getName(), next[0].getComponent().getClassName());
        assertTrue(SysApplication.getInstance().dataManager.preferences.getBoolean("isLogin", false));

        FanBoardActivity board = Robolectric.buildActivity(FanBoardActivity.class, next[0]).setup().get();
        FeedTestSupport.await(() -> board.adapter.getCount() > 0);
        boolean listed = false;
        for (ItemInfo fan : board.adapter.items)
            listed |= facebookId.equals(fan.title) && "Facebook".equalsIgnoreCase(fan.description) && "Faye".equals(fan.name);
        assertTrue(listed);
    }
}
