package mobi.quarador.music.standard;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import quarador.android.a083seankingston.R;

final class CommentActivity$3 implements View.OnClickListener
{
    final CommentActivity activity;

    CommentActivity$3(CommentActivity paramCommentActivity)
    {
        this.activity = paramCommentActivity;
    }

    public void onClick(View paramView)
    {
        // Three states: an open popup closes; with the keyboard up the popup shows over it;
        // otherwise the keyboard is opened first.
        if (this.activity.stickerPopup.isShowing())
        {
            this.activity.stickerPopup.dismiss();
        }
        else if (this.activity.stickerPopup.keyboardOpen)
        {
            this.activity.stickerPopup.showOverKeyboard();
            CommentActivity.access$2300(this.activity.stickerButton, R.drawable.keyboard_icon);
        }
        else
        {
            // The input needs focus before the keyboard can show for it, and the popup is set to
            // wait for the keyboard.
            this.activity.commentInput.setFocusableInTouchMode(true);
            this.activity.commentInput.requestFocus();
            this.activity.stickerPopup.waitForKeyboard();
            ((InputMethodManager)this.activity.getSystemService("input_method")).showSoftInput(this.activity.commentInput, 1);
            CommentActivity.access$2300(this.activity.stickerButton, R.drawable.keyboard_icon);
        }
    }
}
