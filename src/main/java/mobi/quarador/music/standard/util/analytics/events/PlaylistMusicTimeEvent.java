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
     * Must stay set until reset() has run, because reset() uses it to choose which counter set to
     * clear.
     */
    public String mode = ""; //mode ('B'/'F') set from the listening status

    public final void send() {

        try {

            payload.params = new JSONObject();
            payload.action = "PlaylistMusicTime";
            String listeningStatus = getValueOrEmpty("ListeningStatus");



            //put data to EventRecord object
            if ("AppInForeground".equals(listeningStatus)){
                mode = "B";
                payload.params.put("ListeningStatus", "Background");
                payload.params.put("MyMusic", getValueOrZero("MY_MUSIC_B"));
                payload.params.put("RewardSongs", getValueOrZero("REWARD MUSIC_B"));
                payload.params.put("EmbeddedStreamingSongs", getValueOrZero("SC_STREAM_B"));
                payload.params.put("SoundCloudAdded", getValueOrZero("SC_STREAM_ADD_B"));
                payload.params.put("EmbeddedSongs", getValueOrZero("EMBEDDED_SONG_B"));
            }
            if ("AppInBackground".equals(listeningStatus)){
                mode = "F";
                payload.params.put("ListeningStatus", "Foreground");
                payload.params.put("MyMusic", getValueOrZero("MY_MUSIC_F"));
                payload.params.put("RewardSongs", getValueOrZero("REWARD MUSIC_F"));
                payload.params.put("EmbeddedStreamingSongs", getValueOrZero("SC_STREAM_F"));
                payload.params.put("SoundCloudAdded", getValueOrZero("SC_STREAM_ADD_F"));
                payload.params.put("EmbeddedSongs", getValueOrZero("EMBEDDED_SONG_F"));
            }
            //send only if any of the observed categories has non-zero value
            if (isNotZero(payload.params.getString("MyMusic"))
                || isNotZero(payload.params.getString("RewardSongs"))
                || isNotZero(payload.params.getString("EmbeddedStreamingSongs"))
                || isNotZero(payload.params.getString("SoundCloudAdded"))
                || isNotZero(payload.params.getString("EmbeddedSongs"))) {

                // Zero categories are removed only after the any-non-zero test, so the sent event
                // always keeps at least one category.
                if ("0".equals(payload.params.getString("MyMusic"))) {
                    payload.params.remove("MyMusic");
                }
                if ("0".equals(payload.params.getString("RewardSongs"))) {
                    payload.params.remove("RewardSongs");
                }
                if ("0".equals(payload.params.getString("EmbeddedStreamingSongs"))) {
                    payload.params.remove("EmbeddedStreamingSongs");
                }
                if ("0".equals(payload.params.get("SoundCloudAdded"))) {
                    payload.params.remove("SoundCloudAdded");
                }
                if ("0".equals(payload.params.get("EmbeddedSongs"))) {
                    payload.params.remove("EmbeddedSongs");
                }

                // Takes the first 12 characters, giving the key "AddingHearts".
                String key = "AddingHearts_playlistmusictime".substring(0, 12);
                // In mode "B" the hearts value is always sent as "0.00". Otherwise it comes from
                // formatValue.
                if ("B".equals(mode)) {
                    payload.params.put(key, "0.00");
                } else {
                    payload.params.put(key, formatValue("AddingHearts_playlistmusictime"));
                }

                sendEvent(payload.action, payload.params);
                new StringBuilder().append("needs.eventProperties").append(" = ").append(payload.params);
                // reset() must run before mode is cleared. With mode "" it would clear only the
                // shared keys and AddingHearts, leaving the _F or _B counters set.
                reset();
                mode = "";
            }
        } catch (JSONException | NullPointerException e) {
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
            // The five shared attribute keys are cleared whatever the mode.
            SysApplication.extraValues.put(s, "0");
        }

        // Only the set matching the current mode is cleared, so the other set keeps its values for
        // its own next send.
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

        // Cleared in every mode, including "B", where this value was not sent.
        SysApplication.extraValues.put("AddingHearts_playlistmusictime", "0");
    } //end of reset
} // end of PlaylistMusicTimeEvent
