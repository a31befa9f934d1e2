package mobi.quarador.music.standard.player;

import android.media.AudioManager;

import mobi.quarador.music.standard.application.SysApplication;

/**
 * Pauses playback on any focus loss and, on regain, resumes only what this listener paused.
 */
public final class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {

	final SpotifyManager manager;

	AudioFocusListener(SpotifyManager manager){
		this.manager = manager;
	}

	@Override
	public void onAudioFocusChange(int focusChange) {
		switch (focusChange) {
			case AudioManager.AUDIOFOCUS_GAIN:
				// resume playback
				manager.focusState = FocusState.FOCUSED;

				// resumeAfterFocus is cleared even if playback is already running, so one regain
				// resumes at most once.
				if (manager.resumeAfterFocus) {
					if(!manager.playing) {
						SpotifyManager.peekInstance().togglePlayback();
						SysApplication.getInstance();
						SysApplication.updatePlayButtonImage("pause");
					}
					manager.resumeAfterFocus = false;
				}



				break;

			case AudioManager.AUDIOFOCUS_LOSS:
				// Lost focus for an unbounded amount of time: stop playback
				manager.focusState = FocusState.NO_FOCUS_NO_DUCK;
				resumePlayback();
				break;

			case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
				// Lost focus for a short time: stop playback, keep playback paused
				manager.focusState = FocusState.NO_FOCUS_NO_DUCK;
				resumePlayback();
				break;

			// Ducking is not used; this loss pauses like the others.
			case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
				// Lost focus for a short time, but it's ok to keep playing at an attenuated level
				manager.focusState = FocusState.NO_FOCUS_CAN_DUCK;
				resumePlayback();
				break;
		}
	}

	/**
	 * Pauses, not resumes: togglePlayback while playing calls pause, then marks playback to resume
	 * when focus returns.
	 */
	private void resumePlayback(){
		if(manager.playing) {
			SpotifyManager.peekInstance().togglePlayback();
			SysApplication.getInstance();
			SysApplication.updatePlayButtonImage("play");
			manager.resumeAfterFocus = true;
		}
	}
}
