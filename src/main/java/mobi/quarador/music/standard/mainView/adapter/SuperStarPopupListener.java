/*
 * The popup's add-one row; it redeems a single star as redeem type 3.
 */
package mobi.quarador.music.standard.mainView.adapter;

import android.view.View;

final class SuperStarPopupListener implements View.OnClickListener {
    final NotzzListAdapter outer;

    SuperStarPopupListener(NotzzListAdapter outer) {
        this.outer = outer;
    }

    @Override
    public final void onClick(View v) {
        outer.redeemHearts(1, 3);
    }
}
