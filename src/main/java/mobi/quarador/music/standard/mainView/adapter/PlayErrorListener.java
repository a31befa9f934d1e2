/*
 * Handles player errors by returning false, which under the MediaPlayer contract means the
 * completion listener then runs.
 */
package mobi.quarador.music.standard.mainView.adapter;

import android.media.MediaPlayer;

final class PlayErrorListener implements MediaPlayer.OnErrorListener {
    final PlayTask outer;

    PlayErrorListener(PlayTask outer) {
        this.outer = outer;
    }

    @Override
    public final boolean onError(MediaPlayer mp, int what, int extra) {
        return false;
    }
}
