/*
 * Checks the first song of playlist group 1 in the shared PlaylistAggregator adapter. If its
 * package is "MyMusic", the group is left expanded and the list scrolls to the top; otherwise the
 * group is expanded and then collapsed at once. Any exception from the adapter or the view is
 * logged rather than thrown.
 */
package mobi.quarador.music.standard;

import android.util.Log;

import mobi.quarador.music.aggregate.PlaylistAggregator;
import mobi.quarador.music.aggregate.model.PackageSong;
import mobi.quarador.music.standard.mainView.SlidingDrawLayout;

final class ExpandMyMusicRunnable implements Runnable {
    final MainActivity activity;

    ExpandMyMusicRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        try {
            PackageSong deletedSong = (PackageSong) PlaylistAggregator.instance.adapter.getChild(1, 0);
            // A null child leaves the group's expanded state untouched.
            if (deletedSong != null) {
                SlidingDrawLayout.playlistView.expandGroup(1);
                if ("MyMusic".equals(deletedSong.packageName)) {
                    SlidingDrawLayout.playlistView.setSelection(0);
                } else {
                    SlidingDrawLayout.playlistView.collapseGroup(1);
                }
            }
        } catch (Exception ex) {
            Log.e(activity.TAG, "Exception - ex: " + ex);
        }
    }
}
