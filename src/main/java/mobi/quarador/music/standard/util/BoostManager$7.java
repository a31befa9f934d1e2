package mobi.quarador.music.standard.util;

import android.view.View;

/**
 * A click spends every affordable star as MAX_STAR.
 */
final class BoostManager$7
implements View.OnClickListener {
    final BoostManager manager;
    final int count;
    final long itemId;

    BoostManager$7(BoostManager boostManager, int n, long l) {
        this.manager = boostManager;
        this.count = n;
        this.itemId = l;
    }

    @Override
    public final void onClick(View view) {
        new StringBuilder("Boost All Hearts :").append(this.count);
        this.manager.boost(this.itemId, this.count, BoostType.MAX_STAR);
    }
}
