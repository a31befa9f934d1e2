/*
 * Callback contract with separate paths for a string result and an error message.
 */
package mobi.quarador.music.standard.util.callback;

public abstract class StringCallback {
    public abstract void onResult(String result);

    public abstract void onError(String error);
}
