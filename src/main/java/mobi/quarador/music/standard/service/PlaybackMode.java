/*
 * Two playback modes, basic and radio, with no data or behavior attached.
 */
package mobi.quarador.music.standard.service;

public enum PlaybackMode {
    BASIC, RADIO
}
