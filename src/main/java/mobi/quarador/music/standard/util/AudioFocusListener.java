/*
 * Turns system audio focus changes into pause and resume calls on a MusicPlayer, sharing its
 * focusState and resumeAfterFocus fields. Any focus loss, including a duckable one, pauses
 * playback if it is running, shows the play image and sets resumeAfterFocus. A later gain resumes
 * playback and shows the pause image only when that flag is set, then clears it.
 */
package mobi.quarador.music.standard.util;

import android.media.AudioManager;

import mobi.quarador.music.standard.application.SysApplication;

public final class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
    final MusicPlayer owner;

    AudioFocusListener(MusicPlayer player) {
        owner = player;
    }

    @Override public void onAudioFocusChange(int focusChange) {
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                owner.focusState = FocusState.FOCUSED;

                if (owner.resumeAfterFocus) {
                    if (!owner.isPlaying()) {
                        // With playback stopped, togglePlayback(false) starts it again rather than
                        // pausing.
                        owner.togglePlayback(false);

                        SysApplication.getInstance().updatePlayButtonImage("pause");
                    }
                    owner.resumeAfterFocus = false;
                }
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                owner.focusState = FocusState.NO_FOCUS_CAN_DUCK;
                pauseForFocusLoss();
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                owner.focusState = FocusState.NO_FOCUS_NO_DUCK;
                pauseForFocusLoss();
        }
    }

    private void pauseForFocusLoss() {
        if (owner.isPlaying()) {
            owner.togglePlayback(false);

            SysApplication.getInstance().updatePlayButtonImage("play");

            owner.resumeAfterFocus = true;
        }
    }
}
