package mobi.quarador.music.standard;

import android.content.DialogInterface;

final class CommentActivity$9
    implements DialogInterface.OnCancelListener
{
    final CommentActivity activity;
    final LifecycleCallback callback;

    CommentActivity$9(CommentActivity paramCommentActivity, LifecycleCallback paramLifecycleCallback)
    {
        this.activity = paramCommentActivity;
        this.callback = paramLifecycleCallback;
    }

    public void onCancel(DialogInterface paramDialogInterface)
    {
        // Cancelling the dialog, by back press or outside touch, runs stop rather than start.
        this.callback.stop();
    }
}
