/*
 * Holds a player's track and playback flags. repeatMode starts at -1, with shuffle and playing
 * off.
 */
package mobi.quarador.music.standard.domain;

public final class PlayerStatus {
    public int repeatMode = -1;
    public boolean shuffle = false;

    public String trackId;
    public String trackTitle;
    public byte state = 0;
    public boolean playing = false;
}
