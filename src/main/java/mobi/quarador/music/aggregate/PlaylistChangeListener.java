package mobi.quarador.music.aggregate;

import java.util.List;

/**
 * Callbacks receive the affected position and the URLs of the songs involved.
 */
public interface PlaylistChangeListener extends android.support.v4.app.b_2 {
    void onSongsAdded(int start, List<String> urls);
    void onSongsRemoved(int position, List<String> urls);
}
