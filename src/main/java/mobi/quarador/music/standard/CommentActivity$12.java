package mobi.quarador.music.standard;

import org.json.JSONObject;

import mobi.quarador.music.api.CommentSendListener;
import mobi.quarador.music.api.ImageSource;
import mobi.quarador.music.standard.domain.NotzzComment;
import mobi.quarador.music.standard.util.ResponseCallback;

/**
 * Reads the backend's answer to a sent comment: the stored comment (the current user's, with the
 * new id), blocked, or a failure.
 */
final class CommentActivity$12 implements ResponseCallback {
    final CommentSendListener listener;
    final long notzzId;
    final String text;
    final ImageSource source;
    final String tag;

    CommentActivity$12(CommentSendListener listener, long notzzId, String text, ImageSource source, String tag) {
        this.listener = listener;
        this.notzzId = notzzId;
        this.text = text;
        this.source = source;
        this.tag = tag;
    }

    public void onResult(String result) {
        try {
            JSONObject json = new JSONObject(result);
            if (json.optBoolean("blocked")) {
                this.listener.a();
            } else if (json.optBoolean("response")) {
                NotzzComment comment = new NotzzComment(this.notzzId).loadCurrentUser();
                comment.commentId = json.getLong("comment_id");
                comment.createTime = System.currentTimeMillis();
                if (this.source == ImageSource.Articon) {
                    comment.image = this.text;
                } else {
                    comment.message = this.text;
                    comment.thumbnail = this.tag;
                }
                this.listener.a(comment);
            } else {
                this.listener.a(result);
            }
        } catch (Exception e) {
            this.listener.a(String.valueOf(result));
        }
    }
}
