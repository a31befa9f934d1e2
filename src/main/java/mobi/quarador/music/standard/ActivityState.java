package mobi.quarador.music.standard;

/**
 * Whether the reward detail screen is paused, so no progress dialog is shown over it then.
 */
final class ActivityState {
	static boolean isPaused;
}
