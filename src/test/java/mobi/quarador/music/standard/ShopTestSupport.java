package mobi.quarador.music.standard;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.ServerApi;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

/**
 * Shared steps of the shop tests: a fresh backend account signed in here, and waiting for the
 * app's background work while the main looper runs.
 */
final class ShopTestSupport {

    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", done.getAsBoolean());
    }

    /** Signs a new account in (it starts with no hearts) and gives it the hearts asked for. */
    static String signIn(int hearts) throws InterruptedException {
        SysApplication app = (SysApplication) RuntimeEnvironment.getApplication();
        app.checkNetwork(false, app);
        String account = "shop" + System.nanoTime() + "@example.com";
        for (SharedPreferences prefs : new SharedPreferences[] {PreferenceManager.getDefaultSharedPreferences(app), prefs()}) {
            prefs.edit().putString("userAccount", account).putString("Hearts", String.valueOf(hearts)).commit();
        }
        Map<String, String> form = new HashMap<>();
        form.put("account", account);
        form.put("packagename", app.getPackageName());
        ServerApi.sendPostEncrypt(ServerApi.serverUrl + "/EMS/subs", form, r -> { });
        if (hearts > 0) {
            FeedTestSupport.giveHearts(account, hearts);
        }
        return account;
    }

    /** The settings the screens read (the application's data manager keeps them for the process). */
    static SharedPreferences prefs() {
        return ((SysApplication) RuntimeEnvironment.getApplication()).dataManager.preferences;
    }

    /** Posts a form for the signed-in account to the backend and returns its decrypted answer. */
    static String post(String endpoint, String... pairs) {
        Context app = RuntimeEnvironment.getApplication();
        Map<String, String> form = new HashMap<>();
        form.put("account", prefs().getString("userAccount", ""));
        form.put("packagename", app.getPackageName());
        for (int i = 0; i < pairs.length; i += 2) form.put(pairs[i], pairs[i + 1]);
        String[] answer = new String[1];
        ServerApi.sendPostEncrypt(ServerApi.serverUrl + endpoint, form, r -> answer[0] = r);
        return answer[0];
    }

    /** The phone's download manager: fetches the screen's last queued link into its destination, then reports it done. */
    static void finishDownload(DetailActivityNew detail) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(downloads).getRequest(detail.downloadId));
        File destination = new File(request.getDestination().getPath());
        destination.getParentFile().mkdirs();
        try (InputStream in = new URL(request.getUri().toString()).openStream()) {
            Files.copy(in, destination.toPath());
        }
        request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, detail.downloadId));
        await(() -> true);
    }

    /** The reward item of that id as the given list endpoint answers it, in JSON. */
    static String item(String endpoint, String itemId) throws Exception {
        for (Object o : (java.util.List) new JSONParser().parse(post(endpoint))) {
            if (itemId.equals(((JSONObject) o).get("item_id"))) return o.toString();
        }
        throw new AssertionError("no item " + itemId);
    }
}
