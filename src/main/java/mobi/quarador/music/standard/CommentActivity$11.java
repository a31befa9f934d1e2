package mobi.quarador.music.standard;

import android.os.AsyncTask;

import java.util.List;

import mobi.quarador.music.aws.DynamoManager;
import mobi.quarador.music.standard.domain.NotzzComment;

/**
 * Loads the page of comments older than maxId; 0 loads the newest page in place of the shown
 * ones, which then scroll to the last. A failed read keeps what is shown.
 */
final class CommentActivity$11 extends AsyncTask<Void, Void, List<NotzzComment>> {
    final CommentActivity activity;
    final long maxId;

    CommentActivity$11(CommentActivity activity, long maxId) {
        this.activity = activity;
        this.maxId = maxId;
    }

    protected List<NotzzComment> doInBackground(Void... params) {
        return DynamoManager.instance.queryCommentList(this.activity.notzz.notzzId, this.maxId, this.activity.superStars);
    }

    protected void onPostExecute(List<NotzzComment> list) {
        CommentActivity.isLocked = false;
        if (list == null)
            return;
        if (this.maxId == 0)
            this.activity.notzz.getComments().clear();
        this.activity.notzz.getComments().addAll(list);
        this.activity.notzz.sortComments();
        this.activity.commentAdapter.reload();
        if (this.maxId == 0)
            this.activity.scrollToComment(-1);
    }
}
