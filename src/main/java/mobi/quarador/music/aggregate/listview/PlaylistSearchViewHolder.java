/*
 * Holds a child row's views, found once at inflation, so rebinding a recycled row skips
 * findViewById.
 */
package mobi.quarador.music.aggregate.listview;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class PlaylistSearchViewHolder {
	LinearLayout layout;
	ImageView selectIcon;
	ImageView icon;
	TextView title;
}
