package mobi.quarador.music.standard.mainView.adapter;

import android.view.View;

import mobi.quarador.music.standard.domain.NotzzComment;
import mobi.quarador.music.standard.mainView.notzz.CommentViewHolder2;

/**
 * Reports a comment without blocking and with no reason text.
 */
final class ReportClickListener implements View.OnClickListener {
    final CommentAdapter adapter;
    final CommentViewHolder2 holder;
    final NotzzComment comment;

    ReportClickListener(CommentAdapter adapter, CommentViewHolder2 holder, NotzzComment comment) {
        this.adapter = adapter;
        this.holder = holder;
        this.comment = comment;
    }

    @Override
    public final void onClick(View v) {
        holder.showTime();
        CommentAdapter.reportComment(adapter, this.comment.commentId, false, null);
        // The comment is removed from the list right away. This does not wait for the report
        // result.
        adapter.removeComment(this.comment);
    }
}
