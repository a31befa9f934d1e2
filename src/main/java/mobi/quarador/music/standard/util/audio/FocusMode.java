/*
 * Chooses how AudioFocusController reacts to focus changes. NONE and ALERTING trigger no action
 * there.
 */
package mobi.quarador.music.standard.util.audio;

public enum  FocusMode {
    NONE,
    MAIN,
    ALERTING,
    DETAIL
}
