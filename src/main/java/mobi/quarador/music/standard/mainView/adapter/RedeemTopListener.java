/*
 * Offer to pass the top fan: it passes the stars needed to redeemHearts as redeem type 1.
 */
package mobi.quarador.music.standard.mainView.adapter;

import android.view.View;

final class RedeemTopListener implements View.OnClickListener {
    final NotzzListAdapter outer;
    final int star;

    RedeemTopListener(NotzzListAdapter outer, int star) {
        this.outer = outer;
        this.star = star;
    }

    @Override
    public final void onClick(View view) {
        outer.redeemHearts(star, 1);
    }
}
