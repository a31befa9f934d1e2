/*
 * Declares one no-argument reload operation that implementing types provide.
 */
package mobi.quarador.music.standard.mainView;

public interface Reloadable {
    void reload();
}
