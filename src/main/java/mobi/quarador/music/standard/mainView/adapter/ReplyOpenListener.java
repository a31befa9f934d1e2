/*
 * Click handler that calls showTime on the comment's holder, then opens the reply page for that
 * comment.
 */
package mobi.quarador.music.standard.mainView.adapter;

import android.view.View;

import mobi.quarador.music.standard.FeedType;
import mobi.quarador.music.standard.domain.NotzzComment;
import mobi.quarador.music.standard.mainView.NotzzFragment;
import mobi.quarador.music.standard.mainView.notzz.CommentViewHolder2;

final class ReplyOpenListener implements View.OnClickListener {
    final CommentAdapter adapter;
    final CommentViewHolder2 holder;
    final NotzzComment comment;


    ReplyOpenListener(CommentAdapter adapter, CommentViewHolder2 holder, NotzzComment comment) {
        this.adapter = adapter;
        this.holder = holder;
        this.comment = comment;
    }

    @Override
    public final void onClick(View v) {
        holder.showTime();
        // Unlike the mention handlers, this passes false, notzz id 0 and no mention text.
        NotzzFragment.openReplyPage(adapter.context, this.comment, false, FeedType.COMMENT, 0L, null);
    }
}
