/*
 * Pauses and resumes a shared MediaPlayer as the system grants or takes audio focus. The caller
 * sets mediaPlayer and registers this listener through audioManager. FocusMode decides who acts:
 * in DETAIL mode the player is paused and started directly, and in MAIN mode MusicService gets a
 * changePlayAction intent. The resumeAfterFocus flag joins the two halves. It is set when focus is
 * lost while playing, and on regain playback restarts only if it is true. NONE and ALERTING modes
 * take no action in either branch.
 */
package mobi.quarador.music.standard.util.audio;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;

import mobi.quarador.music.standard.service.MusicService;
import mobi.quarador.music.standard.util.IntentActions;

public class AudioFocusController implements AudioManager.OnAudioFocusChangeListener {
    private static final String TAG = AudioFocusController.class.getSimpleName() ;
    private Context context;
    private FocusMode mode = FocusMode.NONE;
    /**
     * Public, so other code may read or set it. On focus gain a paused player is restarted only
     * when this is true.
     */
    public boolean resumeAfterFocus;
    public MediaPlayer mediaPlayer;
    public AudioManager audioManager;

    public AudioFocusController(Context context, FocusMode mode) {
        this.context = context;
        this.mode = mode;
        audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                // 取得Audio Focus
                if (mediaPlayer != null) {
                    try {
                        // Acts only when the player is idle, so gaining focus while already
                        // playing changes nothing.
                        if (!mediaPlayer.isPlaying()) {
                            if(resumeAfterFocus) {
                                // MAIN mode hands control to MusicService through an intent
                                // instead of touching the player. DETAIL mode starts the player
                                // itself.
                                switch (mode) {
                                    case MAIN:
                                        Intent intent = new Intent(this.context, MusicService.class);
                                        intent.setAction(IntentActions.changePlayAction);
                                        this.context.startService(intent);
                                        break;
                                    case DETAIL:
                                        mediaPlayer.start();
                                        break;
                                }

                            }
                        }
                    } catch (IllegalStateException ise) {
                        Log.e(TAG, "IllegalStateException ==" + ise);
                    }
                }
                break;

            // Has no break, so it falls through: a transient loss is handled exactly like a
            // permanent loss.
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                //暂时失去AudioFocus，但是很快就会重新获得。在这种情况下应用应该暂停所有音频的输出，但是不需要释放整个AudioFocus。
                //当暂时性的失去AudioFocus时。这种状态将会出现，比如接入来电或接入短信提示音的时候。
            case AudioManager.AUDIOFOCUS_LOSS:
                if (mediaPlayer != null) {
                    try {
                        // Only a player that is currently playing is paused, and only then is
                        // resumeAfterFocus set.
                        if (mediaPlayer.isPlaying()) {
                            // 继续播放
                            resumeAfterFocus = true;
                            // In MAIN mode the same changePlayAction intent is sent for both focus
                            // loss and focus gain.
                            switch (mode) {
                                case MAIN:
                                    Intent intent = new Intent(context, MusicService.class);
                                    intent.setAction(IntentActions.changePlayAction);
                                    this.context.startService(intent);
                                    break;
                                case DETAIL:
                                    mediaPlayer.pause();
                                    break;
                            }
                        }
                    } catch (IllegalStateException ise) {
                        Log.e(TAG, "IllegalStateException ==" + ise);
                    }
                }
                break;
            // Ducking requests are ignored, so nothing changes for the player.
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                break;
        }

    }
}
