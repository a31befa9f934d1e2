/*
 * A full-screen activity that shows a YouTube player view and plays the video whose id arrives in
 * the launch intent's "videoId" extra. onCreate sets up the window and layout and starts player
 * initialization with this activity as the listener. On success, the player gets the minimal style
 * and loads the video unless its state was restored. Each resume posts a task that finishes the
 * activity after 5 seconds, and each pause removes it.
 */
package mobi.quarador.music.standard.util;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

import com.google.android.youtube.player.YouTubePlayerView;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayer.PlayerStyle;

import quarador.android.a083seankingston.R;

public class YouTubeViewActivity extends YouTubeFailureActivity
{
    private Intent launchIntent;
    private Handler handler;

    private Runnable delayedTask = new Runnable()
    {
        @Override
        public void run()
        {
            // The guard keeps finish() from being called on an activity that is already finishing.
            if (!YouTubeViewActivity.this.isFinishing())
            {
                YouTubeViewActivity.this.finish();
            }
        }
    };

    private YouTubePlayerView playerView;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // requestWindowFeature must come before setContentView, or Android throws an
        // AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.youtubeview_layout);
        handler = new Handler();

        playerView = (YouTubePlayerView) findViewById(R.id.youtube_view);

        // initialize the player with the developer key
        YouTubePlayerView view = playerView;
        String developerKey = getString(R.string.youtube_debug_key);
        com.google.android.youtube.player.internal.b_2.a(developerKey, "Developer key cannot be null or empty");
        view.a.a(view, developerKey, this);

        launchIntent = getIntent();
    }

    @Override
    public final void onInitializationSuccess(YouTubePlayer provider, boolean wasRestored)
    {
        provider.setPlayerStyle(PlayerStyle.MINIMAL);
        // When wasRestored is true, the player resumes its own restored video, so loading again
        // would restart it.
        if (!wasRestored)
        {
            // A missing "videoId" extra, or an intent without extras, throws a
            // NullPointerException here.
            provider.loadVideo(launchIntent.getExtras().get("videoId").toString());
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // The delay restarts at 5 seconds on every resume, so a pause and resume before it fires
        // gives the activity a fresh 5 seconds.
        handler.postDelayed(delayedTask, 5000);
    }

    @Override
    protected void onPause()
    {
        super.onPause();

        handler.removeCallbacks(delayedTask);
    }
}
