/*
 * Loads and starts one audio preview for the card tapped in PlayClickListener. onPreExecute marks
 * playback pending and shows the spinner. doInBackground creates or resets the shared player and
 * prepares the URL synchronously. onPostExecute starts playback only if prepare worked and the
 * pending flag is still set, so a stop tap during loading wins, and onCancelled restores the play
 * button.
 */
package mobi.quarador.music.standard.mainView.adapter;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import quarador.android.a083seankingston.R;

import java.io.IOException;

import mobi.quarador.music.standard.mainView.PageType;
import mobi.quarador.music.standard.mainView.PlayPanelLayout;

final class PlayTask extends AsyncTask<Object, Void, Object> {
    final PlayClickListener outer;
    final View view;

    /**
     * Set only after prepare succeeds and read on the UI thread once doInBackground returns.
     */
    boolean prepared = false;

    PlayTask(PlayClickListener outer, View view) {
        this.outer = outer;
        this.view = view;
    }

    @Override
    protected final void onPreExecute() {
        outer.adapter.playPending = true;
        outer.holder.musicProgress.setVisibility(View.VISIBLE);
        view.setVisibility(View.GONE);
        super.onPreExecute();
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        // Stored first so a card bound during loading can compare its URL with it.
        outer.adapter.playingUrl = outer.bean.thumbnailUrl;
        if (outer.adapter.mediaPlayer == null) {
            outer.adapter.mediaPlayer = new MediaPlayer();
            outer.adapter.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        } else {
            // A reused player must be reset before a new data source can be set.
            outer.adapter.mediaPlayer.reset();
        }
        try {
            outer.adapter.playingView = view;
            outer.adapter.mediaPlayer.setDataSource(outer.adapter.playingUrl);
            // prepare blocks until the stream is ready, which is why it runs off the UI thread; an
            // IOException leaves prepared false.
            outer.adapter.mediaPlayer.prepare();
            outer.adapter.mediaPlayer.setOnCompletionListener(
                    new PlayCompletionListener(this));
            outer.adapter.mediaPlayer.setOnErrorListener(new PlayErrorListener(this));
            prepared = true;
        } catch (IOException e) {
            Log.e("NotzzListAdapter", "IOException:" + e);
        }

        return null;
    }

    @Override
    protected final void onPostExecute(Object result) {

        if (prepared) {
            // A cleared pending flag means the user stopped during loading, so the prepared player
            // is stopped instead of started.
            if (outer.adapter.mediaPlayer != null && outer.adapter.playPending) {
                outer.adapter.playPending = false;
                if (outer.adapter.app.isInForeground) {
                    PlayPanelLayout.setPage(PageType.None);
                    outer.adapter.app.onAppStateChanged(false);
                    outer.adapter.app.pendingStart = true;
                }
                outer.adapter.mediaPlayer.start();
                view.setBackgroundResource(R.drawable.notzz_pause);
                outer.holder.musicProgress.setVisibility(View.GONE);
                view.setVisibility(View.VISIBLE);
            } else {
                if (outer.adapter.mediaPlayer != null) {
                    outer.adapter.mediaPlayer.stop();
                }
                view.setBackgroundResource(R.drawable.notzz_play);
                outer.holder.musicProgress.setVisibility(View.GONE);
                view.setVisibility(View.VISIBLE);
            }
        } else {
            // On failure the flag is cleared so the card no longer binds as pending.
            outer.adapter.playPending = false;
            view.setBackgroundResource(R.drawable.notzz_play);
            outer.holder.musicProgress.setVisibility(View.GONE);
            view.setVisibility(View.VISIBLE);
        }
        super.onPostExecute(result);
    }

    @Override
    protected final void onCancelled() {
        super.onCancelled();
        outer.holder.musicProgress.setVisibility(View.GONE);
        view.setBackgroundResource(R.drawable.notzz_play);
        view.setVisibility(View.VISIBLE);
    }
}
