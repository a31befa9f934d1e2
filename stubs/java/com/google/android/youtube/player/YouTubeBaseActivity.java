// Stand-in for the YouTube Android Player API: the activity that hosts YouTubePlayerViews. The
// player service is the YouTube app: initialization succeeds only when that package is installed
// (a test may install it), and answers SERVICE_MISSING otherwise.
package com.google.android.youtube.player;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.google.android.youtube.player.internal.be;

public class YouTubeBaseActivity extends Activity {
    final a a = new a();

    public final class a {
        public void a(final YouTubePlayerView view, String developerKey, final YouTubePlayer.OnInitializedListener listener) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    try {
                        getPackageManager().getPackageInfo(be.a(YouTubeBaseActivity.this), 0);
                        listener.onInitializationSuccess(view.player, false);
                    } catch (PackageManager.NameNotFoundException e) {
                        listener.onInitializationFailure(YouTubeInitializationResult.SERVICE_MISSING);
                    }
                }
            });
        }
    }
}
