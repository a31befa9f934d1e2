/*
 * Handles a tap on a card's own super-star button. It runs the same starNotzz flow as the star and
 * count area, then records the click under its own analytics key.
 */
package mobi.quarador.music.standard.mainView.adapter;

import android.view.View;

import mobi.quarador.music.standard.domain.NotzzBean;
import mobi.quarador.music.standard.mainView.notzz.NotzzViewHolder2;
import mobi.quarador.music.standard.util.analytics.AnalyticsEvents;

final class BootsUpClickListener implements View.OnClickListener {
    final NotzzListAdapter outer;
    final NotzzViewHolder2 holder;
    final NotzzBean bean;

    BootsUpClickListener(NotzzListAdapter outer, NotzzViewHolder2 holder,
                         NotzzBean bean) {
        this.outer = outer;
        this.holder = holder;
        this.bean = bean;
    }

    @Override
    public final void onClick(View view) {
        outer.starNotzz(holder, bean);
        AnalyticsEvents.peekInstance().writeData("sso_Boots_Up_1", "sso_Boots_Up_1");
    }
}
