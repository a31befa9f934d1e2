/*
 * Handles a tap on a card's star and count area by running starNotzz. That either sends a free
 * like or opens the super-star prompt for this card. The click is then logged.
 */
package mobi.quarador.music.standard.mainView.adapter;

import android.view.View;

import mobi.quarador.music.standard.domain.NotzzBean;
import mobi.quarador.music.standard.mainView.notzz.NotzzViewHolder2;
import mobi.quarador.music.standard.util.analytics.AnalyticsEvents;

final class CommentStarClickListener implements View.OnClickListener {
    final NotzzListAdapter outer;
    final NotzzViewHolder2 holder;
    final NotzzBean bean;

    CommentStarClickListener(NotzzListAdapter outer, NotzzViewHolder2 holder,
                             NotzzBean bean) {
        this.outer = outer;
        this.holder = holder;
        this.bean = bean;
    }

    @Override
    public final void onClick(View view) {
        outer.starNotzz(holder, bean);
        AnalyticsEvents.peekInstance().writeData("sso_Comment_Star", "sso_Comment_Star");
    }
}
