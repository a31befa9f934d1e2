package mobi.quarador.music.aggregate.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 * The playlist's expandable list, as the layouts name it.
 */
public class ExpandablePlaylist extends ExpandableListView {
    public ExpandablePlaylist(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
