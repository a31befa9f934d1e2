/*
 * Toggles audio preview for one card. A tap on the card that is playing or still preparing stops
 * it. A tap on any other card cancels the running PlayTask, resets the last play button, shows
 * this card's spinner and starts a new PlayTask for its thumbnailUrl.
 */
package mobi.quarador.music.standard.mainView.adapter;

import android.view.View;

import quarador.android.a083seankingston.R;

import mobi.quarador.music.standard.domain.NotzzBean;
import mobi.quarador.music.standard.mainView.PageType;
import mobi.quarador.music.standard.mainView.PlayPanelLayout;
import mobi.quarador.music.standard.mainView.notzz.NotzzViewHolder2;

final class PlayClickListener implements View.OnClickListener {
    final NotzzListAdapter adapter;
    final NotzzBean bean;
    final NotzzViewHolder2 holder;

    PlayClickListener(NotzzListAdapter adapter, NotzzBean bean,
                      NotzzViewHolder2 holder) {
        this.adapter = adapter;
        this.bean = bean;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        // These checks match onBindViewHolder, so a tap acts on what the card currently shows.
        boolean isPlaying = bean.thumbnailUrl.equalsIgnoreCase(adapter.playingUrl)
                && adapter.mediaPlayer != null && adapter.mediaPlayer.isPlaying();
        boolean isPending = adapter.playingNotzzId == bean.notzzId && adapter.playPending;
        if (adapter.playTask != null) {
            adapter.playTask.cancel(true);
        }
        if (adapter.playingView != null) {
            adapter.playingView.setBackgroundResource(R.drawable.notzz_play);
            adapter.playingView = null;
        }
        if (isPlaying || isPending) {
            view.setBackgroundResource(R.drawable.notzz_play);
            view.setVisibility(View.VISIBLE);
            holder.musicProgress.setVisibility(View.GONE);
            adapter.playingNotzzId = 0;
            adapter.playPending = false;
            adapter.stopPlayback();
        } else {
            holder.playerImage.setBackgroundResource(R.drawable.notzz_pause);
            holder.playerImage.setVisibility(View.GONE);
            holder.musicProgress.setVisibility(View.VISIBLE);
            adapter.playingNotzzId = bean.notzzId;
            // In the foreground the play panel is cleared and onAppStateChanged(false) is called;
            // pendingStart tells stopPlayback or PlayCompletionListener to restore the state
            // later.
            if (adapter.app.isInForeground) {
                PlayPanelLayout.setPage(PageType.None);
                adapter.app.onAppStateChanged(false);
                adapter.app.pendingStart = true;
            }
            // The task is kept so a later tap or the close spinner can cancel it.
            adapter.playTask = new PlayTask(this, view).execute();
        }
    }
}
