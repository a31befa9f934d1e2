/*
 * Opens the comment screen for one notzz from its comment field; passing true asks for the
 * keyboard and logs the comment-button events.
 */
package mobi.quarador.music.standard.mainView.adapter;

import android.view.View;

import mobi.quarador.music.standard.domain.NotzzBean;

final class CommentClickListener implements View.OnClickListener {
    final NotzzListAdapter outer;
    final NotzzBean bean;

    CommentClickListener(NotzzListAdapter outer, NotzzBean bean) {
        this.outer = outer;
        this.bean = bean;
    }

    @Override
    public final void onClick(View view) {
        outer.openComments(bean, true);
    }
}
