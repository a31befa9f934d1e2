/*
 * Audio-focus states that AudioFocusListener writes and SpotifyManager checks before requesting
 * focus.
 */
package mobi.quarador.music.standard.player;

public enum FocusState{
	NONE,
	NO_FOCUS_NO_DUCK,
	NO_FOCUS_CAN_DUCK,
	FOCUSED
}
