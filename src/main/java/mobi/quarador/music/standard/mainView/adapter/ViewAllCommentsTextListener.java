/*
 * Opens comments for the bean from the inline comment area, the same way as the view-all row: no
 * keyboard, and view-all events are logged.
 */
package mobi.quarador.music.standard.mainView.adapter;

import android.view.View;

import mobi.quarador.music.standard.domain.NotzzBean;

final class ViewAllCommentsTextListener implements View.OnClickListener {
    final NotzzListAdapter outer;
    final NotzzBean bean;

    ViewAllCommentsTextListener(NotzzListAdapter outer, NotzzBean bean) {
        this.outer = outer;
        this.bean = bean;
    }

    @Override
    public final void onClick(View view) {
        outer.openComments(bean, false);
    }
}
