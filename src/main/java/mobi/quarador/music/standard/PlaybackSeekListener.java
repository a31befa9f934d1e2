/*
 * Lets the user drag the activity's audio seek bar: isSeeking is set when a touch starts and
 * cleared on release, after the media player seeks to the bar's progress, which seekTo reads as
 * milliseconds.
 */
package mobi.quarador.music.standard;

import android.widget.SeekBar;

final class PlaybackSeekListener implements SeekBar.OnSeekBarChangeListener {

	final NotzzUploadActivity activity;
	PlaybackSeekListener(NotzzUploadActivity activity) {this.activity=activity;}

	/**
	 * Changes during a drag are ignored, so the player moves only once, on release.
	 */
	@Override
	public final void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
	}

	@Override
	public final void onStartTrackingTouch(final SeekBar seekBar) {
		activity.isSeeking=true;
	}

	@Override
	public final void onStopTrackingTouch(final SeekBar seekBar) {
		activity.mediaPlayer.seekTo(activity.audioSeekBar.getProgress());
		activity.isSeeking=false;
	}
}
