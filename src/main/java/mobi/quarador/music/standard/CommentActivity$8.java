package mobi.quarador.music.standard;

import android.view.View;

final class CommentActivity$8
    implements View.OnClickListener
{
    final CommentActivity activity;
    final LifecycleCallback callback;

    CommentActivity$8(CommentActivity paramCommentActivity, LifecycleCallback paramLifecycleCallback)
    {
        this.activity = paramCommentActivity;
        this.callback = paramLifecycleCallback;
    }

    public void onClick(View paramView)
    {
        // The dialog is dismissed before the callback's start step runs; cancelling takes the stop
        // path instead.
        this.activity.noticeDialog.dismiss();
        this.callback.start();
    }
}
