// Stand-in for the UserVoice Android SDK: the feedback session of this app.
package com.uservoice.uservoicesdk;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class Session {
    public static Session instance;
    public Config config;
    private Context context;

    public static synchronized Session getInstance() {
        if (instance == null) {
            instance = new Session();
        }
        return instance;
    }

    public void init(Context context, String key, String secret) {
        this.context = context.getApplicationContext();
        config.key = key;
        config.secret = secret;
    }

    /** The id this install is known by to the feedback site, made once and kept. */
    public String getUserId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("uv_session", Context.MODE_PRIVATE);
        String id = prefs.getString("user_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("user_id", id).commit();
        }
        return id;
    }
}
