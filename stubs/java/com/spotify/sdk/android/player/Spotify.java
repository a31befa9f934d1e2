// Stand-in for the Spotify Android SDK (player): builds and destroys the player of an owner.
package com.spotify.sdk.android.player;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class Spotify {
    private static final Map<Object, Player> players = new HashMap<>();

    public static synchronized Player getPlayer(Config config, Object owner, final Player.InitializationObserver observer) {
        final Player player = new Player(config);
        players.put(owner, player);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (player.isLoggedIn()) {
                    observer.onInitialized(player);
                } else {
                    observer.onError(new IllegalStateException("no access token"));
                }
            }
        });
        return player;
    }

    /**
     * The timeout is ignored and true always returned, unlike the SDK, which waits up to the
     * timeout and reports whether the player stopped.
     */
    public static synchronized boolean awaitDestroyPlayer(Object owner, long timeout, TimeUnit unit) throws InterruptedException {
        Player player = players.remove(owner);
        if (player != null) {
            player.pause();
            player.shutdown = true;
        }
        return true;
    }
}
