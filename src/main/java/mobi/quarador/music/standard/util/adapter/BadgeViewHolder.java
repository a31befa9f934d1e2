/*
 * Caches the four views of one badge_panel row so each inflated view is searched only once.
 */
package mobi.quarador.music.standard.util.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class BadgeViewHolder {
	RelativeLayout row;
	ImageView icon;
	TextView name;
	TextView description;
}
