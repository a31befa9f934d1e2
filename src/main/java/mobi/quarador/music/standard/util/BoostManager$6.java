package mobi.quarador.music.standard.util;

import android.view.View;

/**
 * A click boosts by the count needed to become top fan.
 */
final class BoostManager$6
implements View.OnClickListener {
    final BoostManager manager;
    final int count;
    final long itemId;

    BoostManager$6(BoostManager boostManager, int n, long l) {
        this.manager = boostManager;
        this.count = n;
        this.itemId = l;
    }

    @Override
    public final void onClick(View view) {
        new StringBuilder("Boost To #1 Fan :").append(this.count);
        this.manager.boost(this.itemId, this.count, BoostType.TO_1_FAN);
    }
}
