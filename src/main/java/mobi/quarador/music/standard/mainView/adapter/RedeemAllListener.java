/*
 * Offer to spend every affordable star: it passes that count to redeemHearts as redeem type 2.
 */
package mobi.quarador.music.standard.mainView.adapter;

import android.view.View;

final class RedeemAllListener implements View.OnClickListener {
    final NotzzListAdapter outer;
    final int star;

    RedeemAllListener(NotzzListAdapter outer, int star) {
        this.outer = outer;
        this.star = star;
    }

    @Override
    public final void onClick(View view) {
        outer.redeemHearts(star, 2);
    }
}
