package mobi.quarador.music.standard.util;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The backend protocol (CryptoUtil's encoding both ways) against the stand-in backend, which must
 * be running (stubs/start.sh).
 */
@RunWith(RobolectricTestRunner.class)
public class ServerApiTest {

    @Test
    public void profileOfAKnownFanAndOfAnUnknownAccount() throws Exception {
        ServerApi api = ServerApi.getInstance(false, RuntimeEnvironment.getApplication());
        final String[] answer = new String[1];
        Map<String, String> params = new HashMap<>();
        params.put("account", "maya@example.com");
        params.put("response", "id,account_type");
        api.getUserProfile(params, r -> answer[0] = r);
        JSONObject json = new JSONObject(answer[0]);
        assertEquals(2, json.getLong("id"));
        assertEquals(0, json.getInt("account_type"));

        params.put("account", "nobody@example.com");
        api.getUserProfile(params, r -> answer[0] = r);
        assertEquals(1, new JSONObject(answer[0]).getInt("error_code"));
    }
}
