/*
 * Caches one share row's label and icon views so ShareAdapter.getView need not look them up again.
 */
package mobi.quarador.music.standard.share2;

import android.widget.ImageView;
import android.widget.TextView;

final class ShareViewHolder {

    final ShareAdapter adapter;

    ShareViewHolder(ShareAdapter adapter)
    {
        this.adapter = adapter;
    }

    TextView label;
    ImageView icon;


}
