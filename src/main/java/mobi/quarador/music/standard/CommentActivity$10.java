package mobi.quarador.music.standard;

import android.text.TextUtils;
import android.view.View;

import mobi.quarador.music.standard.util.comment.CommentCoolDown;

/**
 * Send button: blank text sends nothing; otherwise the cooldown decides, and an allowed text goes
 * out as a comment and the input is cleared.
 */
final class CommentActivity$10 implements View.OnClickListener {
    final CommentActivity activity;

    CommentActivity$10(CommentActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        String text = this.activity.commentInput.getText().toString().trim();
        if (TextUtils.isEmpty(text)
                || !CommentCoolDown.getInstance().isCommentAllowed(text, this.activity, this.activity.commentInput, this.activity.stickerButton, this.activity.sendButton))
            return;
        CommentActivity.access$4800(this.activity, this.activity.notzz.notzzId, text, null, null);
        this.activity.commentInput.setText("");
    }
}
