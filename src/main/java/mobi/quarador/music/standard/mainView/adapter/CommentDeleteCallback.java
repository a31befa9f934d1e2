/*
 * Implements DeleteCallback and keeps the CommentAdapter passed in at construction.
 */
package mobi.quarador.music.standard.mainView.adapter;

final class CommentDeleteCallback implements DeleteCallback {
    private final CommentAdapter adapter;

    CommentDeleteCallback(CommentAdapter adapter) {
        this.adapter = adapter;
    }
}
