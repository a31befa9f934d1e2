/*
 * Receives the server reply to a notzz delete and ignores it; the list was already updated when
 * the delete was confirmed.
 */
package mobi.quarador.music.standard.mainView.adapter;

import mobi.quarador.music.standard.util.ResponseCallback;

final class DeleteNotzzCallback implements ResponseCallback {
    final DeleteNotzzTask outer;

    DeleteNotzzCallback(DeleteNotzzTask outer) {
        this.outer = outer;
    }

    @Override
    public final void onResult(String result) {
    }
}
