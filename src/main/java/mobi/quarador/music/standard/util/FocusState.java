package mobi.quarador.music.standard.util;

/**
 * Enum to track the current audio focus information.
 */
public enum FocusState {NONE, NO_FOCUS_NO_DUCK, NO_FOCUS_CAN_DUCK, FOCUSED}
