package mobi.quarador.music.standard;

import android.view.MotionEvent;
import android.view.View;

final class CommentActivity$4 implements View.OnTouchListener
{
    final CommentActivity activity;

    CommentActivity$4(CommentActivity paramCommentActivity)
    {
        this.activity = paramCommentActivity;
    }

    public boolean onTouch(View paramView, MotionEvent paramMotionEvent)
    {
        // Any touch closes the popup if it exists; returning false leaves the event for the view's
        // own handling.
        if (this.activity.stickerPopup != null)
            this.activity.stickerPopup.dismiss();
        return false;
    }
}
