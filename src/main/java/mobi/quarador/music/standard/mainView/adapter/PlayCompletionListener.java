/*
 * When a preview finishes, resets the button to play and clears pendingStart, calling
 * onAppStateChanged(true) if the app is no longer in the foreground. It then releases the shared
 * player so the next PlayTask builds a new one.
 */
package mobi.quarador.music.standard.mainView.adapter;

import android.media.MediaPlayer;

import quarador.android.a083seankingston.R;

import mobi.quarador.music.standard.mainView.PageType;
import mobi.quarador.music.standard.mainView.PlayPanelLayout;

final class PlayCompletionListener implements MediaPlayer.OnCompletionListener {
    final PlayTask outer;

    PlayCompletionListener(PlayTask outer) {
        this.outer = outer;
    }

    @Override
    public final void onCompletion(MediaPlayer mp) {
        if (outer.view != null) {
            outer.view.setBackgroundResource(R.drawable.notzz_play);
        }
        if (outer.outer.adapter.app.pendingStart) {
            outer.outer.adapter.app.pendingStart = false;
            if (!outer.outer.adapter.app.isInForeground) {
                PlayPanelLayout.setPage(PageType.None);
                outer.outer.adapter.app.onAppStateChanged(true);
            }
        }
        // Nulling the field makes PlayTask create a new player and lets stopPlayback skip this
        // one.
        outer.outer.adapter.mediaPlayer.release();
        outer.outer.adapter.mediaPlayer = null;
        outer.outer.adapter.playTask.cancel(true);
    }
}
