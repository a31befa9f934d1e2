/*
 * Receives LikeCheckTask's outcome: onSuccess for true, onFailure for false.
 */
package mobi.quarador.music.standard.mainView.notzz;

public interface LikeResultListener {

    void onSuccess();

    void onFailure();

}
