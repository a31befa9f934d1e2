package mobi.quarador.music.standard;

import android.os.AsyncTask;

import java.util.List;

import mobi.quarador.music.aws.DynamoManager;
import mobi.quarador.music.standard.domain.NotzzComment;
import mobi.quarador.music.standard.domain.SuperStarBean;

/**
 * Loads the page of comments older than maxId; 0 loads the newest page in place of the shown
 * ones, which then scroll to the last, and the post's fans with their names and last comments.
 * A failed read keeps what is shown.
 */
final class CommentActivity$11 extends AsyncTask<Void, Void, List<NotzzComment>> {
    final CommentActivity activity;
    final long maxId;
    List<SuperStarBean> fans;

    CommentActivity$11(CommentActivity activity, long maxId) {
        this.activity = activity;
        this.maxId = maxId;
    }

    protected List<NotzzComment> doInBackground(Void... params) {
        if (this.maxId == 0)
            this.fans = DynamoManager.instance.querySuperStarListDetailed(this.activity.notzz.notzzId, -1, null, true, true);
        return DynamoManager.instance.queryCommentList(this.activity.notzz.notzzId, this.maxId, this.activity.superStars);
    }

    protected void onPostExecute(List<NotzzComment> list) {
        CommentActivity.isLocked = false;
        if (list == null)
            return;
        if (this.fans != null) {
            this.activity.notzz.superStars.clear();
            this.activity.notzz.superStars.addAll(this.fans);
        }
        if (this.maxId == 0)
            this.activity.notzz.getComments().clear();
        this.activity.notzz.getComments().addAll(list);
        this.activity.notzz.sortComments();
        this.activity.commentAdapter.reload();
        if (this.maxId == 0)
            this.activity.scrollToComment(-1);
    }
}
