/*
 * Receives the result of loading a single notzz: the bean, or a failure.
 */
package mobi.quarador.music.data.task;

import mobi.quarador.music.standard.domain.NotzzBean;

public interface NotzzLoadCallback {
    void onSuccess(NotzzBean notzzBean);

    void onFailure();
}
