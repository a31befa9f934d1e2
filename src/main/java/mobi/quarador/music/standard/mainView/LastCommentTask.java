/*
 * Chooses, off the main thread, between the reply page of a notzz's last comment and the notzz's
 * comment page. doInBackground asks DynamoManager for the SuperStarBean of mentionUserId on
 * notzzId. onPostExecute opens the reply page for that bean's lastComment. When there is no last
 * comment, it finds the notzz in memory, or loads it through NotzzSingleLoadTask and
 * LastCommentCallback, and then opens the comment page.
 */
package mobi.quarador.music.standard.mainView;

import android.content.Context;
import android.os.AsyncTask;

import mobi.quarador.music.aws.DynamoManager;
import mobi.quarador.music.data.task.NotzzSingleLoadTask;
import mobi.quarador.music.standard.FeedType;
import mobi.quarador.music.standard.domain.NotzzBean;
import mobi.quarador.music.standard.domain.NotzzComment;
import mobi.quarador.music.standard.domain.SuperStarBean;
import mobi.quarador.music.standard.util.analytics.AnalyticsEvents;

final class LastCommentTask extends AsyncTask<String, String, NotzzComment> {
    final long mentionUserId;
    final long notzzId;
    final Context context;
    final boolean popupKeyboard;
    final FeedType feedType;
    final String mentionName;

    LastCommentTask(long mentionUserId, long notzzId, Context context, FeedType fromPage, String mentionName) {
        this.mentionUserId = mentionUserId;
        this.notzzId = notzzId;
        this.context = context;
        // Every page opened from this task asks for the keyboard, since the constructor takes no
        // flag for it.
        this.popupKeyboard = true;
        this.feedType = fromPage;
        this.mentionName = mentionName;
    }

        @Override
        protected NotzzComment doInBackground(String... params) {
            SuperStarBean superStar = DynamoManager.instance.querySuperStarUser(
                    mentionUserId, notzzId, true, true);

            // A missing record and a record without a last comment both give null, which sends
            // onPostExecute to the comment-page branch.
            return superStar != null ? superStar.lastComment : null;
        }

        @Override
        protected void onPostExecute(NotzzComment lastCommentBean) {
            super.onPostExecute(lastCommentBean);

            // open the comment-view
            if (lastCommentBean == null) {
                AnalyticsEvents.writeData("Boost_Mentioned", "Feed_Comment");

                // Look the notzz up in the loaded list first, unless the current one is this notzz
                if (NotzzFragment.currentNotzz == null || NotzzFragment.currentNotzz.notzzId != notzzId) {
                    // Cleared first so that a current notzz with another id is never opened; it
                    // stays null when the list has no match.
                    NotzzFragment.currentNotzz = null;
                    for (NotzzBean notzzBean : NotzzFragment.notzzList) {
                        if (notzzBean.notzzId == notzzId) {
                            NotzzFragment.currentNotzz = notzzBean;
                            break;
                        }
                    }
                }

                if (NotzzFragment.currentNotzz == null) {
                	// Load the single NotzzBean to open comments
                    NotzzSingleLoadTask notzzSingleLoadTask = new NotzzSingleLoadTask(notzzId, new LastCommentCallback(this));
                    notzzSingleLoadTask.execute();
                } else {
                    NotzzFragment.openCommentPage(context, notzzId, popupKeyboard, feedType, mentionUserId, mentionName);
                }
            } else {
                AnalyticsEvents.writeData("Boost_Mentioned", "Feed_Reply");
                // The reply page's mention name becomes the comment author's nickName, in place of
                // mentionName.
                NotzzFragment.openReplyPage(context, lastCommentBean, popupKeyboard, feedType, mentionUserId, lastCommentBean.nickName);
            }

            // Runs on both branches, before any NotzzSingleLoadTask started above has finished.
            AnalyticsEvents.sendActionInActivity();
        }
}
