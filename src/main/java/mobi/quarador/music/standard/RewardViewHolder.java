/*
 * Caches the image, heart, layout, progress bar and three text views of one reward row, found once
 * at inflation, for reuse.
 */
package mobi.quarador.music.standard;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

final class RewardViewHolder
{
	ImageView image;
	ImageView heartImage;
	LinearLayout layout;
	ProgressBar progressBar;
	TextView titleView;
	TextView priceView;
	TextView infoView;

	final RewardAdapter owner;

	RewardViewHolder(final RewardAdapter owner)
	{
		this.owner = owner;
	}

}
