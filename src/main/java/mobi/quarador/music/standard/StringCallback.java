/*
 * Callback that receives a single string result.
 */
package mobi.quarador.music.standard;

public interface StringCallback {
    void onResult(String str);
}
