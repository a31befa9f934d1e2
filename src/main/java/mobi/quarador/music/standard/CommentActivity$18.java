package mobi.quarador.music.standard;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class CommentActivity$18 implements View.OnClickListener
{
    final CommentActivity activity;

    CommentActivity$18(CommentActivity paramCommentActivity)
    {
        this.activity = paramCommentActivity;
    }

    public void onClick(View paramView)
    {
        // showSoftInput only acts on a focused view, so focusability and focus are restored first;
        // flag 1 is SHOW_IMPLICIT.
        this.activity.commentInput.setFocusableInTouchMode(true);
        this.activity.commentInput.requestFocus();
        ((InputMethodManager)this.activity.getSystemService("input_method")).showSoftInput(this.activity.commentInput, 1);
    }
}
