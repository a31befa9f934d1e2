/*
 * Package-private callback with one method, onComplete, that takes and returns nothing.
 */
package mobi.quarador.music.standard.mainView.notzz;

interface SimpleCallback {
    void onComplete();
}
