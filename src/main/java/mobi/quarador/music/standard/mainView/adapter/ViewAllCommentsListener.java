/*
 * Opens the comment screen for one notzz from the view-all row; passing false keeps the keyboard
 * closed and logs the view-all events.
 */
package mobi.quarador.music.standard.mainView.adapter;

import android.view.View;

import mobi.quarador.music.standard.domain.NotzzBean;

final class ViewAllCommentsListener implements View.OnClickListener {
    final NotzzListAdapter outer;
    final NotzzBean bean;

    ViewAllCommentsListener(NotzzListAdapter outer, NotzzBean bean) {
        this.outer = outer;
        this.bean = bean;
    }

    @Override
    public final void onClick(View view) {
        outer.openComments(bean, false);
    }
}
