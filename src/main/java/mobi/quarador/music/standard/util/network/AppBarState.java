/*
 * The three positions an app bar listener tracks: open, closed, or between.
 */
package mobi.quarador.music.standard.util.network;

enum AppBarState {
    EXPANDED, COLLAPSED, IDLE;
}
