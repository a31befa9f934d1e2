/*
 * Callback with a single no-argument run method and no result.
 */
package mobi.quarador.music.standard;

interface Callback {
    void run();
}
