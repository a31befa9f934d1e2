package mobi.quarador.music.standard;

import quarador.android.a083seankingston.R;

final class CommentActivity$17 implements LifecycleCallback
{
    final CommentActivity activity;

    CommentActivity$17(CommentActivity paramCommentActivity)
    {
        this.activity = paramCommentActivity;
    }

    public void start()
    {
        // Moves on to the second permission check, where stop instead falls back to the Keyboard
        // stage.
        CommentActivity.access$6400(this.activity, PermissionStage.SecondPermissionCheck);
    }

    /**
     * Falls back to the Keyboard stage and puts the keyboard icon back on the sticker button.
     */
    public void stop()
    {
        CommentActivity.access$2300(this.activity.stickerButton, R.drawable.keyboard_icon);
        CommentActivity.access$6400(this.activity, PermissionStage.Keyboard);
    }
}
