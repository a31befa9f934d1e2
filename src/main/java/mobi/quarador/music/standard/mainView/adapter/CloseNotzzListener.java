/*
 * Stops notzz audio when the card's progress spinner is tapped. It hides the spinner and resets
 * the play icon on both the last playing view and this card. It then stops and releases the player
 * through stopPlayback and cancels any task still loading audio.
 */
package mobi.quarador.music.standard.mainView.adapter;

import android.view.View;

import quarador.android.a083seankingston.R;

import mobi.quarador.music.standard.mainView.notzz.NotzzViewHolder2;

final class CloseNotzzListener implements View.OnClickListener {
    final NotzzListAdapter outer;
    final NotzzViewHolder2 holder;

    CloseNotzzListener(NotzzListAdapter outer, NotzzViewHolder2 holder) {
        this.outer = outer;
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        v.setVisibility(View.GONE);
        outer.playingUrl = null;
        if (outer.playingView != null) {
            outer.playingView.setBackgroundResource(R.drawable.notzz_play);
        }
        holder.playerImage.setBackgroundResource(R.drawable.notzz_play);
        holder.playerImage.setVisibility(View.VISIBLE);
        outer.stopPlayback();
        if (outer.playTask != null) {
            outer.playTask.cancel(true);
        }
    }
}
