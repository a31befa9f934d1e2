/*
 * Plays one video file, named by the "video_path" extra, in a full-width VideoView with playback
 * controls. A separate MediaPlayer is prepared on the same file only so that its size callback can
 * set the view's height. That height keeps the video's aspect ratio at screen width. If the app's
 * isInForeground flag is set on entry, the activity sends changePlayAction to MusicService and
 * sets pendingStop. On the back or home key it sends the same action again, but only when
 * pendingStop is set and isInForeground is clear, and then it clears pendingStop.
 */
package mobi.quarador.music.standard;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.MediaController;
import android.widget.VideoView;

import quarador.android.a083seankingston.R;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.service.MusicService;
import mobi.quarador.music.standard.util.IntentActions;

public class DetailVideoActivity extends Activity {

    private VideoView videoView;

    private SysApplication app;
    private String videoPath;
    private MediaPlayer mediaPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        videoPath = getIntent().getStringExtra("video_path");
        this.app = (SysApplication)getApplicationContext();

        setContentView(R.layout.detail_video);

        videoView = (VideoView) findViewById(R.id.detail_video_view);

        // This player is never started; it is prepared synchronously on the main thread and
        // released in onDestroy.
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(videoPath);
            mediaPlayer.prepare();

            mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                @Override
                public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                    int layoutWidth = app.screenWidth;

                    Log.d("DetailVideoActivity", "width = " + width + ",height = " + height);
                    Log.d("DetailVideoActivity", "layoutWidth = " + layoutWidth);

                    // The height follows the video's ratio at screen width: a 640 by 360 video on
                    // a 1080 px screen gives 360 × 1.6875 = 607.5, truncated to 607 px.
                    int layoutHeight = (int) (height * ((float) layoutWidth / (float) width));

                    Log.d("DetailVideoActivity", "videoView.getLayoutParams().width = " + layoutWidth);
                    Log.d("DetailVideoActivity", "videoView.getLayoutParams().height = " + layoutHeight);

                    videoView.getLayoutParams().width = layoutWidth;
                    videoView.getLayoutParams().height = layoutHeight;
                }
            });
        }
        catch (Exception e) {
            // A bad or missing path is only logged; onResume still hands the same path to the
            // VideoView.
            Log.e("DetailVideoActivity", "Exception: " + e);
        }

        if (app.isInForeground) {
            // Records that this activity sent the action, so onKeyDown sends the second one only
            // in that case.
            app.pendingStop = true;
            new StringBuilder("isMusicPlaying ==").append(app.isInForeground);

            Intent i = new Intent(getApplicationContext(), MusicService.class);
            i.setAction(IntentActions.changePlayAction);
            startService(i);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, so returning to the activity builds a new controller and starts
        // the video again from its path.
        MediaController mediaController = new MediaController(this);
        mediaController.setAnchorView(videoView);
        mediaController.setMediaPlayer(videoView);
        videoView.setMediaController(mediaController);

        videoView.setVideoPath(videoPath);
        videoView.requestFocus();
        videoView.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Because playback stops here, the next onResume begins playback anew rather than
        // continuing.
        videoView.stopPlayback();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mediaPlayer.release();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent msg) {
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            if (!app.isInForeground && app.pendingStop) {
                app.pendingStop = false;
                new StringBuilder("isMusicPlaying ==").append(app.isInForeground);

                Intent i = new Intent(getApplicationContext(), MusicService.class);
                i.setAction(IntentActions.changePlayAction);
                startService(i);
            }
        }
        return super.onKeyDown(keyCode, msg);
    }
}
