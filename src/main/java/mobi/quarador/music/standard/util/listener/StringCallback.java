/*
 * Single-method callback that delivers one string result.
 */
package mobi.quarador.music.standard.util.listener;

public interface StringCallback {
    void onResult(String result);
}
