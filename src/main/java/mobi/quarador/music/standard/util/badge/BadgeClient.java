/*
 * Posts the account and package name to two endpoints under NetworkRequest's base URL, using its
 * encrypted POST. fetchBadges parses the reply into a JSONObject and falls back to an empty one
 * when no reply comes back. queryStatus returns the raw reply string, which may be null.
 */
package mobi.quarador.music.standard.util.badge;

import java.util.HashMap;
import java.util.Map;

import mobi.quarador.music.standard.util.network.NetworkRequest;

import org.json.JSONException;
import org.json.JSONObject;

public final class BadgeClient {

    static int requestCount = 0;

    public static JSONObject fetchBadges(String account, String packageName) throws JSONException {
        String url = NetworkRequest.getBaseUrl() + "/EMS/badges";

        Map<String, String> params = new HashMap<String, String>();
        params.put("account" ,account);
        params.put("packagename", packageName);

        // A null reply becomes an empty object. Reply text that is not valid JSON still throws
        // JSONException to the caller.
        String fetchBadeResultJSON = NetworkRequest.sendPostEncrypt(url, params);
        if (fetchBadeResultJSON != null) {
            return new JSONObject(fetchBadeResultJSON);
        }

        //return empty JSON object instead of null, avoid Exception throw by following parse operations
        return new JSONObject();
    }

    public static String queryStatus(String account, String packageName) {
        String url = NetworkRequest.getBaseUrl() + "/EMS/qry";

        Map<String, String> params = new HashMap<String, String>();
        params.put("account" ,account);
        params.put("packagename", packageName);

        // Unlike fetchBadges, a null reply is passed straight back to the caller.
        String queryResult = NetworkRequest.sendPostEncrypt(url, params);
        return queryResult;
    }
}
