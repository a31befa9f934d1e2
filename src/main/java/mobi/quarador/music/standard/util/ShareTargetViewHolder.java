/*
 * Holds a grid row's label and icon views so that recycled rows skip findViewById lookups.
 */
package mobi.quarador.music.standard.util;

import android.widget.ImageView;
import android.widget.TextView;

final class ShareTargetViewHolder {
    TextView label;
    ImageView icon;
    final ShareTargetAdapter adapter;
    ShareTargetViewHolder(ShareTargetAdapter adapter) {
        this.adapter = adapter;
    }
}
