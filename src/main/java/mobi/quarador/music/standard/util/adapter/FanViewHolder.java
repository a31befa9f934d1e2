/*
 * Caches the row, avatar, social icon, nickname, score and trophy views of one fanboard_panel row
 * so recycled views skip the lookups.
 */
package mobi.quarador.music.standard.util.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class FanViewHolder {
	LinearLayout row;
	ImageView avatar;
	ImageView socialIcon;
	TextView nickname;
	TextView score;
	ImageView trophy;
}
