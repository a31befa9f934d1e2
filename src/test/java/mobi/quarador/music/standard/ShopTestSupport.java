package mobi.quarador.music.standard;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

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
            form.put("eventid", "shop_test");
            String[] sn = new String[1];
            ServerApi.sendPostEncrypt(ServerApi.serverUrl + "/EMS/req", form, r -> sn[0] = ServerApi.parseBracketed(r)[1]);
            form.put("sn", sn[0]);
            form.put("add", String.valueOf(hearts));
            ServerApi.sendPostEncrypt(ServerApi.serverUrl + "/EMS/add", form, r -> { });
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

    /** The reward item of that id as the given list endpoint answers it, in JSON. */
    static String item(String endpoint, String itemId) throws Exception {
        for (Object o : (java.util.List) new JSONParser().parse(post(endpoint))) {
            if (itemId.equals(((JSONObject) o).get("item_id"))) return o.toString();
        }
        throw new AssertionError("no item " + itemId);
    }
}
