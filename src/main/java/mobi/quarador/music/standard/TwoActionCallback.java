/*
 * Callback with two separate no-argument actions.
 */
package mobi.quarador.music.standard;

interface TwoActionCallback {
    void onFirstAction();

    void onSecondAction();
}
