/*
 * Caches the widgets of one inflated purchase row so that PurchaseAdapter.getView can rebind a
 * recycled view without repeated findViewById lookups.
 */
package mobi.quarador.music.standard.history2;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

final class PurchaseViewHolder {
    private PurchaseAdapter adapter;
    PurchaseViewHolder(PurchaseAdapter adapter) {
        this.adapter = adapter;
    }
    LinearLayout layout;
    ImageView image;
    ProgressBar progressBar;
    TextView titleText;
    TextView timeText;
}
