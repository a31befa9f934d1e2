package mobi.quarador.music.standard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.facebook.AccessToken;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.ServerApi;
import mobi.quarador.music.standard.util.item.ItemInfo;

/** Signing in with Facebook (stand-in) sends the account and opens the filled fan board. */
@RunWith(RobolectricTestRunner.class)
public class FanBoardLoginActivityTest {

    @Test
    public void facebookSignInSendsTheAccountAndFillsTheFanBoard() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        Context app = RuntimeEnvironment.getApplication();
        Map<String, String> form = new HashMap<>();
        form.put("account", "board" + System.nanoTime() + "@example.com");
        form.put("packagename", app.getPackageName());
        ServerApi.sendPostEncrypt(ServerApi.serverUrl + "/EMS/subs", form, r -> { });
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("userAccount", form.get("account")).commit();
        SysApplication.isLogin = false;
        String facebookId = String.valueOf(System.nanoTime());
        AccessToken.setCurrentAccessToken(new AccessToken("token", "app", facebookId));

        FanBoardLoginActivity login = Robolectric.buildActivity(FanBoardLoginActivity.class).setup().get();
        Intent[] next = new Intent[1];
        FeedTestSupport.await(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null);
        assertEquals(FanBoardActivity.class.getName(), next[0].getComponent().getClassName());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("isLogin", false));

        FanBoardActivity board = Robolectric.buildActivity(FanBoardActivity.class, next[0]).setup().get();
        FeedTestSupport.await(() -> board.adapter.getCount() > 0);
        boolean listed = false;
        for (ItemInfo fan : board.adapter.items)
            listed |= facebookId.equals(fan.title) && "Facebook".equals(fan.description);
        assertTrue(listed);
    }
}
