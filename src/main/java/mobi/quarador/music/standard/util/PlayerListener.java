/*
 * Receives playback state numbers and error notices forwarded by MusicPlayer.
 */
package mobi.quarador.music.standard.util;

public interface PlayerListener {
    void onStateChanged(int state);

    void onError();
}
