/*
 * Caches one child row's views; getChildView fills it on inflation and reuses it through the row
 * tag.
 */
package mobi.quarador.music.aggregate.listview;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class ChildViewHolder {
	ImageView selectButton;
	RelativeLayout selectLayout;
	ImageView icon;
	TextView title;
	ImageView likeButton;
	TextView counter;
	LinearLayout heartScore;
}
