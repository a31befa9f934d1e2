package mobi.quarador.music.standard.service;

/**
 * The player MusicService is using: none yet, ExoPlayer or Spotify.
 */
public enum PlayerType {
    NONE,
    EXO,
    SPOTIFY
}
