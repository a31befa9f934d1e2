/*
 * A PlaybackListener that ignores playback start and stop; the activity it holds is never read.
 */
package mobi.quarador.music.standard;

import mobi.quarador.music.standard.playback.PlaybackListener;

public final class SilentPlaybackListener implements PlaybackListener {
    final MainActivity activity;

    public SilentPlaybackListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onStop() {
    }
}
