package mobi.quarador.music.standard;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.domain.NotzzBean;
import mobi.quarador.music.standard.mainView.NotzzFragment;
import mobi.quarador.music.standard.mainView.notzz.NotzzViewHolder2;
import mobi.quarador.music.standard.util.ServerApi;

/**
 * Shared steps of the feed tests: a new fan signed in on the backend stand-in, and waiting for the
 * app's background work while the main looper runs.
 */
public final class FeedTestSupport {

    public static void await(BooleanSupplier done) throws InterruptedException {
        // a real pause: the background tasks run on their own threads meanwhile
        java.util.concurrent.CountDownLatch pause = new java.util.concurrent.CountDownLatch(1);
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            pause.await(50, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", done.getAsBoolean());
    }

    /** Starts the main screen, whose first tab is the feed, and waits for the feed's posts. */
    public static FragmentActivity showFeed() throws Exception {
        SysApplication.getInstance().isNetworkAvailable = true;
        NotzzFragment.galleryAdapter = null;
        FragmentActivity host = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> NotzzFragment.galleryAdapter != null);
        return host;
    }

    /** The feed card of a post, laid out. */
    public static NotzzViewHolder2 feedCard(long notzzId) {
        RecyclerView list = NotzzFragment.recyclerView;
        layOut(list);
        for (int i = 0; i < NotzzFragment.galleryAdapter.items.size(); i++) {
            Object item = NotzzFragment.galleryAdapter.items.get(i);
            if (item instanceof NotzzBean && ((NotzzBean) item).notzzId == notzzId)
                return (NotzzViewHolder2) list.findViewHolderForAdapterPosition(i);
        }
        throw new AssertionError("post " + notzzId + " not in the feed");
    }

    public static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(40000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 40000);
    }

    /** Taps the view and builds the screen it started from the host's feed. */
    public static <T extends Activity> T tapAndOpen(FragmentActivity host, View view, Class<T> screen) throws Exception {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
        view.performClick();
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity()) != null);
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(next[0].getComponent().getClassName(), screen.getName().equals(next[0].getComponent().getClassName()));
        return Robolectric.buildActivity(screen, next[0]).setup().get();
    }

    /** Opens the comments of a post from its feed card's comment button. */
    public static CommentActivity openComments(long notzzId) throws Exception {
        FragmentActivity host = showFeed();
        CommentActivity activity = tapAndOpen(host, feedCard(notzzId).editCommentLayout, CommentActivity.class);
        await(() -> !CommentActivity.isLocked);
        return activity;
    }

    /** Registers a new fan with the hearts asked for, signs it in here and returns its user id. */
    public static long newFan(String nickName, int hearts) {
        Context app = RuntimeEnvironment.getApplication();
        String account = "fan" + System.nanoTime() + "@example.com";
        Map<String, String> form = new HashMap<>();
        form.put("account", account);
        form.put("packagename", app.getPackageName());
        ServerApi.sendPostEncrypt(ServerApi.serverUrl + "/EMS/subs", form, r -> { });
        form.put("nick_name", nickName);
        ServerApi.sendPostEncrypt(ServerApi.serverUrl + "/EMS/fbu", form, r -> { });
        if (hearts > 0) {
            giveHearts(account, hearts);
        }
        long[] id = new long[1];
        form.put("response", "id");
        ServerApi.sendPostEncrypt(ServerApi.serverUrl + "/EMS/user_profile", form, r -> id[0] = json(r).optLong("id"));
        // the app's settings object and the default preferences (one and the same outside of tests)
        for (android.content.SharedPreferences prefs : new android.content.SharedPreferences[]{
                SysApplication.getInstance().dataManager.preferences, PreferenceManager.getDefaultSharedPreferences(app)})
            prefs.edit().putString("userAccount", account).putLong("userId", id[0]).putString("myNickName", nickName)
                    .putString("Hearts", String.valueOf(hearts)).putBoolean("isLogin", true).commit();
        SysApplication.userId = id[0];
        SysApplication.userAccount = account;
        SysApplication.isLogin = true;
        return id[0];
    }

    /** Signs the artist's account in here (the backend seeds it as artist@example.com, user 1). */
    public static void signInAsTheArtist() {
        Context app = RuntimeEnvironment.getApplication();
        for (android.content.SharedPreferences prefs : new android.content.SharedPreferences[]{
                SysApplication.getInstance().dataManager.preferences, PreferenceManager.getDefaultSharedPreferences(app)})
            prefs.edit().putString("userAccount", "artist@example.com").putLong("userId", 1).putBoolean("isArtist", true)
                    .putBoolean("isLogin", true).commit();
        SysApplication.userId = 1;
        SysApplication.userAccount = "artist@example.com";
    }

    /** Hearts the backend adds to the signed-in fan's, as a reward would. */
    public static void giveHearts(int hearts) {
        giveHearts(SysApplication.userAccount, hearts);
    }

    static void giveHearts(String account, int hearts) {
        Map<String, String> form = new HashMap<>();
        form.put("account", account);
        form.put("packagename", RuntimeEnvironment.getApplication().getPackageName());
        form.put("eventid", "feed_test");
        String[] sn = new String[1];
        ServerApi.sendPostEncrypt(ServerApi.serverUrl + "/EMS/req", form, r -> sn[0] = ServerApi.parseBracketed(r)[1]);
        form.put("sn", sn[0]);
        form.put("add", String.valueOf(hearts));
        ServerApi.sendPostEncrypt(ServerApi.serverUrl + "/EMS/add", form, r -> { });
    }

    /** The fan's hearts as the backend counts them. */
    public static int serverHearts() {
        Map<String, String> form = new HashMap<>();
        form.put("account", SysApplication.userAccount);
        form.put("response", "current_heart");
        int[] hearts = new int[1];
        ServerApi.sendPostEncrypt(ServerApi.serverUrl + "/EMS/user_profile", form, r -> hearts[0] = json(r).optInt("current_heart"));
        return hearts[0];
    }

    static JSONObject json(String text) {
        try {
            return new JSONObject(text);
        } catch (Exception e) {
            return new JSONObject();
        }
    }
}
