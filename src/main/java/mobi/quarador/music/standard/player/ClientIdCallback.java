/*
 * Parses a server JSON reply holding a list of SoundCloud client ids and copies it into the
 * ClientIdStore it was given. This happens only when the list's length differs from the saved one.
 * It then picks one id at random as the active id and saves everything to preferences. The store's
 * context must already be set, because the saved length is read from the default preferences
 * before any update.
 */
package mobi.quarador.music.standard.player;

import android.preference.PreferenceManager;
import android.util.Log;

import com.duowan.mobile.netroid.Listener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ClientIdCallback extends Listener<String> {
    final ClientIdStore store;

    public ClientIdCallback(ClientIdStore store) {
        this.store=store;
    }

    @Override
    public final void onSuccess(String response) {
        ClientIdStore store = this.store;
        try {
            // The reply must be an object with a "soundcloud_client_id" array; a missing key or
            // malformed text throws JSONException and leaves the store unchanged.
            JSONArray _ids = (new JSONObject(response)).getJSONArray("soundcloud_client_id");
            if (_ids != null) {
                int len = _ids.length();
                // Only the counts are compared, so a server list with the same length but
                // different ids is skipped; e.g. saved 3 and received 3 means no update.
                int savedLen = PreferenceManager.getDefaultSharedPreferences(store.context).getInt("SoundCloudIdLen", 0);
                // Replace the stored ids when nothing is stored yet or the server list has another length
                boolean update = (savedLen == 0) || (len != savedLen);
                if (update) {
                    store.ids.clear();
                    len = _ids.length();
                    for(int i = 0; i < len; i++) {
                        store.ids.add(_ids.get(i).toString());
                    }
                    new StringBuilder("parseServerJSON - len: ").append(len).append(", ids: ").append(store.ids);
                    // With 4 ids nextInt yields 0 to 3; an empty array gives index -1 and leaves
                    // clientId as it was.
                    store.index = store.ids.size() > 0 ? store.random.nextInt(store.ids.size()) : -1;
                    if (store.index >= 0 && store.index < store.ids.size()) {
                        store.clientId = store.ids.get(store.index);
                    }
                    new StringBuilder("getInitialIndex - index: ").append(store.index).append(", cliendId: ").append(store.clientId);
                    // Writes every id, the count and the chosen index, so loadFromPrefs can
                    // restore the same selection later.
                    store.saveToPrefs();
                }
            }
        } catch (JSONException e) {
            Log.e("SoundCloudId", "parseServerJSON - JSONException: " + e);
        }
    }
}
