package mobi.quarador.music.standard;

import mobi.quarador.music.standard.listener.DismissListener;

final class CommentActivity$20
    implements DismissListener
{
    final CommentActivity activity;

    CommentActivity$20(CommentActivity paramCommentActivity)
    {
        this.activity = paramCommentActivity;
    }

    /**
     * Dismisses the sticker popup only while it is showing; a hidden popup is left alone.
     */
    public void onDismiss()
    {
        if (this.activity.stickerPopup.isShowing())
            this.activity.stickerPopup.dismiss();
    }
}
