package mobi.quarador.music.standard;

import android.widget.PopupWindow;

import quarador.android.a083seankingston.R;

final class CommentActivity$19 implements PopupWindow.OnDismissListener
{
    final CommentActivity activity;

    CommentActivity$19(CommentActivity paramCommentActivity)
    {
        this.activity = paramCommentActivity;
    }

    public void onDismiss()
    {
        // When the popup closes, the sticker button goes back to its sticker icon.
        CommentActivity.access$2300(this.activity.stickerButton, R.drawable.sticker_icon);
    }
}
