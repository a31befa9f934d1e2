/*
 * Holds one recorded comment's text and its time in milliseconds for CommentCoolDown's checks.
 */
package mobi.quarador.music.standard.util.comment;

final class CommentRecord {
    String content;
    long timestamp;
    final CommentCoolDown owner;

    CommentRecord (CommentCoolDown outer) {
        this.owner = outer;
    }
}
