/*
 * Callback with one no-argument completion method.
 */
package mobi.quarador.music.standard;

interface SimpleCallback {
    void onDone();
}
