/*
 * Holds one purchase row's title and button so getView can skip the view lookups on recycled rows.
 */
package mobi.quarador.music.standard;

import android.widget.Button;
import android.widget.TextView;

final class PurchaseViewHolder
{
	Button actionButton;
	TextView titleView;
	final PurchaseAdapter owner;

	PurchaseViewHolder(final PurchaseAdapter owner)
	{
		this.owner = owner;
	}

}
