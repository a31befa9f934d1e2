/*
 * Reports listening time per music category as a "PlaylistMusicTime" event. send reads
 * ListeningStatus, picks the _B or _F store keys by that status and records the choice in mode. It
 * sends only if some category is non-zero, then calls reset, which uses mode to zero the matching
 * suffix set before mode is cleared. Store keys are renamed on the way out, for example MY_MUSIC_F
 * becomes MyMusic.
 */
package mobi.quarador.music.standard.util.analytics.events;

import android.util.Log;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.analytics.ConfigReader;
import mobi.quarador.music.standard.util.analytics.EventRecord;

import org.json.JSONException;
import org.json.JSONObject;

public class PlaylistMusicTimeEvent extends ConfigReader {
    //Inner class provides the way to create thread-safe Singleton
    private static class InstanceHolder {
        private static final PlaylistMusicTimeEvent INSTANCE = new PlaylistMusicTimeEvent();
    }

    public static PlaylistMusicTimeEvent getInstance() {
        return PlaylistMusicTimeEvent.InstanceHolder.INSTANCE;
    }


    public EventRecord payload = new EventRecord(this);
    /**
     * Must still hold "B" or "F" when reset runs. With "", reset zeroes only the common keys and
     * AddingHearts_playlistmusictime.
     */
    public String mode = ""; //mode ('B'/'F') set from the listening status

    public final void send() {

        try {

            payload.properties = new JSONObject();
            payload.eventName = "PlaylistMusicTime";
            String listeningStatus = readText("ListeningStatus");



            //put data to EventRecord object
            if ("AppInForeground".equals(listeningStatus)){
                // AppInForeground maps to mode "B", the "Background" label and the _B keys.
                // AppInBackground maps to "F", "Foreground" and the _F keys.
                mode = "B";
                payload.properties.put("ListeningStatus", "Background");
                payload.properties.put("MyMusic", getValueOrZero("MY_MUSIC_B"));
                payload.properties.put("RewardSongs", getValueOrZero("REWARD MUSIC_B"));
                payload.properties.put("EmbeddedStreamingSongs", getValueOrZero("SC_STREAM_B"));
                payload.properties.put("SoundCloudAdded", getValueOrZero("SC_STREAM_ADD_B"));
                payload.properties.put("EmbeddedSongs", getValueOrZero("EMBEDDED_SONG_B"));
            }
            // If the status matches neither string, properties stay empty. The getString calls in
            // the check below then throw JSONException, which is caught, so nothing is sent or
            // reset.
            if ("AppInBackground".equals(listeningStatus)){
                mode = "F";
                payload.properties.put("ListeningStatus", "Foreground");
                payload.properties.put("MyMusic", getValueOrZero("MY_MUSIC_F"));
                payload.properties.put("RewardSongs", getValueOrZero("REWARD MUSIC_F"));
                payload.properties.put("EmbeddedStreamingSongs", getValueOrZero("SC_STREAM_F"));
                payload.properties.put("SoundCloudAdded", getValueOrZero("SC_STREAM_ADD_F"));
                payload.properties.put("EmbeddedSongs", getValueOrZero("EMBEDDED_SONG_F"));
            }
            //send only if any of the observed categories has non-zero value
            if (isNotZero(payload.properties.getString("MyMusic"))
                || isNotZero(payload.properties.getString("RewardSongs"))
                || isNotZero(payload.properties.getString("EmbeddedStreamingSongs"))
                || isNotZero(payload.properties.getString("SoundCloudAdded"))
                || isNotZero(payload.properties.getString("EmbeddedSongs"))) {

                // Example: mode "F" with MY_MUSIC_F "5" and the other _F values "0" leaves
                // ListeningStatus "Foreground", MyMusic "5" and the hearts entry.
                if ("0".equals(payload.properties.getString("MyMusic"))) {
                    payload.properties.remove("MyMusic");
                }
                if ("0".equals(payload.properties.getString("RewardSongs"))) {
                    payload.properties.remove("RewardSongs");
                }
                if ("0".equals(payload.properties.getString("EmbeddedStreamingSongs"))) {
                    payload.properties.remove("EmbeddedStreamingSongs");
                }
                if ("0".equals(payload.properties.get("SoundCloudAdded"))) {
                    payload.properties.remove("SoundCloudAdded");
                }
                if ("0".equals(payload.properties.get("EmbeddedSongs"))) {
                    payload.properties.remove("EmbeddedSongs");
                }

                // Substring (0, 12) yields "AddingHearts", the property name for the hearts value.
                String key = "AddingHearts_playlistmusictime".substring(0, 12);
                // In mode "B", hearts are sent as the fixed "0.00" instead of the formatted store
                // value.
                if ("B".equals(mode)) {
                    payload.properties.put(key, "0.00");
                } else {
                    payload.properties.put(key, formatValue("AddingHearts_playlistmusictime"));
                }

                sendEvent(payload.eventName, payload.properties);
                new StringBuilder().append("needs.eventProperties").append(" = ").append(payload.properties);
                // reset must run before mode is cleared, because it reads mode to choose which
                // suffix keys to zero.
                reset();
                mode = "";
            }
        } catch (JSONException | NullPointerException e) {
            // A caught failure skips reset and leaves mode as it was set above.
            Log.e("PlaylistMusicTime", "send = " + e);
        }
    }

    //reset values to zero
    public final void reset() {
        //foreground/background event attributes
        String[] commonValues = {
                "MyMusic",
                "RewardSongs",
                "EmbeddedStreamingSongs",
                "SoundCloudAdded",
                "EmbeddedSongs"
        };

        // Zeroed only in mode "F". The _B set is kept for its own send, and the reverse holds in
        // mode "B".
        String[] valuesMyMusicF = {
                "MY_MUSIC_F",
                "REWARD MUSIC_F",
                "SC_STREAM_F",
                "SC_STREAM_ADD_F",
                "EMBEDDED_SONG_F"
        };

        String[] valuesMyMusicB = {
                "MY_MUSIC_B",
                "REWARD MUSIC_B",
                "SC_STREAM_B",
                "SC_STREAM_ADD_B",
                "EMBEDDED_SONG_B"
        };

        //reset data
        for (String s : commonValues) {
            // The outgoing property names are also written as store keys here.
            SysApplication.extraValues.put(s, "0");
        }

        if ("F".equals(mode)) {
            for (String s : valuesMyMusicF) {
                SysApplication.extraValues.put(s, "0");
            }
        }

        if ("B".equals(mode)) {
            for (String s : valuesMyMusicB) {
                SysApplication.extraValues.put(s, "0");
            }
        }

        // Cleared in both modes, even though mode "B" sent "0.00" rather than this value.
        SysApplication.extraValues.put("AddingHearts_playlistmusictime", "0");
    } //end of reset
} // end of PlaylistMusicTimeEvent
