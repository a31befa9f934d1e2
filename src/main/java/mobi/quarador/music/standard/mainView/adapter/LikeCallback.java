/*
 * A two-outcome callback, onSuccess or onFailure, carrying no result data.
 */
package mobi.quarador.music.standard.mainView.adapter;

public interface LikeCallback {

    void onSuccess();

    void onFailure();

}
