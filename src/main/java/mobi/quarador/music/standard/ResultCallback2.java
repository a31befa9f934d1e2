/*
 * Callback that receives either a success or a failure, with no value.
 */
package mobi.quarador.music.standard;

public interface ResultCallback2 {
    void onFailure();

    void onSuccess();
}
