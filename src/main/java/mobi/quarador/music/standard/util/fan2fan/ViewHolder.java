package mobi.quarador.music.standard.util.fan2fan;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Views of one FanAdapter row, kept in the row's tag.
 */
final class ViewHolder {
    final FanAdapter adapter;
    ImageView imageView;
    TextView nameView;

    ViewHolder(FanAdapter adapter) {
        this.adapter = adapter;
    }
}
