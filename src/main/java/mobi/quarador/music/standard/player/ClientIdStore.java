/*
 * Holds the pool of SoundCloud client ids, the active id and its position, and mirrors them to
 * default shared preferences under indexed keys. ClientIdCallback fills it from the server, and
 * SoundCloudResolver reads clientId through the static instance.
 */
package mobi.quarador.music.standard.player;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.Random;

public final class ClientIdStore {

    /**
     * Assigned from outside this class; SoundCloudResolver dereferences it without a null check.
     */
    public static ClientIdStore instance;
    /**
     * Must be set before saveToPrefs or loadFromPrefs runs.
     */
    public Context context;
    public ArrayList<String> ids = new ArrayList<>();
    public String clientId = "YOUR_SOUNDCLOUD_CLIENT_ID";
    public int index;
    Random random = new Random(System.currentTimeMillis());

    public void saveToPrefs() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        int len = ids.size();

        SharedPreferences.Editor editor = prefs.edit();

        // Keys run from SoundCloudIdPos0 to SoundCloudIdPos(len-1). Slots left over from a longer
        // earlier list stay stored but are never read, because the length key bounds every load.
        for (int i = 0; i < len; i++) {
            editor.putString("SoundCloudIdPos" + i, ids.get(i));
        }

        editor.putInt("SoundCloudIdLen", len);
        editor.putInt("SoundCloudIdIndex", index);
        editor.apply();
    }

    /**
     * Returns true only when a non-zero count was saved; on false, ids is left empty and clientId
     * keeps its current value.
     */
    public boolean loadFromPrefs() {
        boolean retval = false;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        ids.clear();
        int len = prefs.getInt("SoundCloudIdLen", 0);

        if(len != 0) {
            for (int i = 0; i < len; i++) {
                ids.add(i, prefs.getString("SoundCloudIdPos" + i, "0"));
            }
            // A saved index of -1, or no saved index, keeps the current clientId.
            index = prefs.getInt("SoundCloudIdIndex", -1);
            if (index != -1) {
                clientId = ids.get(index);
            }
            retval = true;
        }
        return retval;
    }
}
