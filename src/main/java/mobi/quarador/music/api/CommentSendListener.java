package mobi.quarador.music.api;

import mobi.quarador.music.standard.domain.NotzzComment;

/**
 * Outcome of sending a comment: the comment as stored, a failure message, or the sender is blocked.
 */
public interface CommentSendListener {
    void onCommentSent(NotzzComment comment);

    void onSendFailed(String message);

    void onSenderBlocked();
}
