/*
 * Handles a tap on a reply row by calling showTime on its holder, which takes the row out of the
 * edit mode that CommentLongClickListener turns on.
 */
package mobi.quarador.music.standard.mainView.adapter;

import android.view.View;

import mobi.quarador.music.standard.mainView.notzz.CommentViewHolder2;

final class CollapseClickListener implements View.OnClickListener {

	final CommentAdapter2 outer;
	final CommentViewHolder2 holder;

	CollapseClickListener(CommentAdapter2 outer, CommentViewHolder2 holder) {
		super();
		this.outer = outer;
		this.holder = holder;
	}

	@Override
	public final void onClick(View view) {
		holder.showTime();
	}
}
