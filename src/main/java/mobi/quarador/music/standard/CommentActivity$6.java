package mobi.quarador.music.standard;

final class CommentActivity$6
    implements Runnable
{
    final CommentActivity activity;
    final int position;

    CommentActivity$6(CommentActivity paramCommentActivity, int paramInt)
    {
        this.activity = paramCommentActivity;
        this.position = paramInt;
    }

    public void run()
    {
        // Out-of-range positions, -1 included, scroll to the last item; with 5 items, position 9
        // scrolls to 4.
        int i = this.activity.commentAdapter.getItemCount() - 1;
        if ((this.position < 0) || (this.position > i))
            this.activity.commentList.scrollToPosition(i);
        else
            this.activity.commentList.scrollToPosition(this.position);
    }
}
