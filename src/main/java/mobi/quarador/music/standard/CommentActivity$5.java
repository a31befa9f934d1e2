package mobi.quarador.music.standard;

import android.content.Intent;

final class CommentActivity$5
    implements ResultCallback
{
    final CommentActivity activity;

    CommentActivity$5(CommentActivity paramCommentActivity)
    {
        this.activity = paramCommentActivity;
    }

    public void onResult(String paramString)
    {
        Intent localIntent = new Intent(this.activity, DetailActivityNew.class);
        // The reward string goes to the detail screen, tagged as coming from this activity.
        localIntent.putExtra("rewardToDetail", paramString);
        localIntent.putExtra("fromActivity", "CommentActivity");
        // access$7500 runs before the detail screen starts, and its result comes back under the
        // REWARD_DETAIL code.
        CommentActivity.access$7500(this.activity);
        this.activity.startActivityForResult(localIntent, FeedType.REWARD_DETAIL.code);
    }
}
