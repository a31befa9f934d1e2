package mobi.quarador.music.standard.util;

import android.view.View;

/**
 * A click boosts the item by one star as ONE_STAR.
 */
final class BoostManager$1
implements View.OnClickListener {
    final BoostManager manager;
    final long itemId;

    BoostManager$1(BoostManager boostManager, long l) {
        this.manager = boostManager;
        this.itemId = l;
    }

    @Override
    public final void onClick(View view) {
        this.manager.boost(this.itemId, 1, BoostType.ONE_STAR);
    }
}
