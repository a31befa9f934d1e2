package mobi.quarador.music.aws;

import java.util.Comparator;

import mobi.quarador.music.standard.domain.NotzzComment;

/**
 * Ascending comment id, so the oldest of a page comes first, as replies are listed.
 */
final class CommentComparator implements Comparator<NotzzComment> {
    final DynamoManager manager;

    CommentComparator(DynamoManager manager) {
        this.manager = manager;
    }

    @Override
    public final int compare(NotzzComment o1, NotzzComment o2) {
        return Long.compare(o1.commentId, o2.commentId);
    }
}
