package mobi.quarador.music.standard.service;

/**
 * Which song MusicService.playSong plays: the current one, the previous (UP), the next (DOWN) or
 * the one chosen in the playlist.
 */
enum SkipDirection {
    NONE,
    UP,
    DOWN,
    ASSIGNED
}
