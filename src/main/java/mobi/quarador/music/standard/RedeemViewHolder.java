/*
 * Caches the views of one redeem row, found once at inflation, so recycled rows reuse them instead
 * of searching the layout again.
 */
package mobi.quarador.music.standard;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

final class RedeemViewHolder
{
	ImageView image;
	LinearLayout layout;
	ProgressBar progressBar;
	TextView titleView;
	TextView timeView;

	final RedeemAdapter owner;

	RedeemViewHolder(final RedeemAdapter owner)
	{
		this.owner = owner;
	}

}
