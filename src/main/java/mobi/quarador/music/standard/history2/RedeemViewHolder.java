/*
 * Caches the widgets of one inflated redeem row, including its progress bar, so that
 * RedeemAdapter.getView can rebind a recycled view without repeated lookups.
 */
package mobi.quarador.music.standard.history2;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

final class RedeemViewHolder {
    private RedeemAdapter adapter;
    RedeemViewHolder(RedeemAdapter adapter) {
        this.adapter = adapter;
    }
    LinearLayout layout;
    ImageView image;
    ProgressBar progressBar;
    TextView titleText;
    TextView timeText;
}
