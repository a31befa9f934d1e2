/*
 * Covers replies to post comments and two more ways a comment leaves a post. One is a tap on the
 * picture of a comment just sent; the other is the artist deleting a top fan's last comment from
 * that fan's row. It reuses CommentActivityTest's helpers to open comments and send text, reaches
 * rows through the RecyclerView after layOut, and confirms removals by polling backend lists from
 * DynamoManager. The reply test then switches to the artist, blocks the reply, and checks the
 * count the comment row shows once the reply screen hands back its result.
 */
package mobi.quarador.music.standard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import quarador.android.a083seankingston.R;

import mobi.quarador.music.aws.DynamoManager;
import mobi.quarador.music.standard.domain.CommentReply;
import mobi.quarador.music.standard.domain.NotzzComment;
import mobi.quarador.music.standard.domain.SuperStarBean;
import mobi.quarador.music.standard.mainView.adapter.CommentAdapter;
import mobi.quarador.music.standard.mainView.notzz.CommentViewHolder2;
import mobi.quarador.music.standard.util.ServerApi;

/** Replying to a comment of a post, and deleting a comment just sent; needs the stand-ins running (stubs/start.sh). */
@RunWith(RobolectricTestRunner.class)
public class CommentReplyActivityTest {

    /**
     * Delegates to the list overload with the reply adapter's comments.
     */
    static boolean shows(CommentReplyActivity replies, String text) {
        return shows(replies.adapter.comments, text);
    }

    @Test
    public void aFirstCommentJustSentIsDeletedByATapOnItsPicture() throws Exception {
        FeedTestSupport.newFan("Dee", 0);
        CommentActivity activity = CommentActivityTest.open(1001);
        NotzzComment mine = CommentActivityTest.shown(activity, CommentActivityTest.send(activity));
        FeedTestSupport.layOut(activity.commentList);
        CommentViewHolder2 row = (CommentViewHolder2) activity.commentList.findViewHolderForAdapterPosition(activity.commentAdapter.comments.indexOf(mine) + 1);
        // A tap on the row's icon, with no long press, is the action here. The test only checks
        // that the backend drops the comment's id.
        row.commentIcon.performClick();
        FeedTestSupport.await(() -> CommentActivityTest.ids(DynamoManager.instance.queryCommentList(1001, 0, null)).indexOf(mine.commentId) < 0);
    }

    @Test
    public void theArtistDeletesATopFansCommentFromTheFansRow() throws Exception {
        // The fan starts with 1000 hearts. Its user id is kept so its top-fan entry can be found
        // below.
        long fan = FeedTestSupport.newFan("Kai", 1000);
        String text = CommentActivityTest.send(CommentActivityTest.open(1002));
        Map<String, String> stars = new HashMap<>();
        stars.put("notzz_id", "1002");
        stars.put("like_count", "50");
        // Sends 50 likes on post 1002 as this fan, with an empty callback. After that, the test
        // expects the fan among the adapter's topFans.
        ServerApi.getInstance(false, RuntimeEnvironment.getApplication()).likeNotification(stars, r -> { });
        FeedTestSupport.signInAsTheArtist();
        CommentActivity activity = CommentActivityTest.open(1002);
        CommentAdapter adapter = activity.commentAdapter;
        SuperStarBean kai = null;
        // kai stays null if the fan is not among topFans, and the next line then throws.
        for (SuperStarBean bean : adapter.topFans) if (bean.userId == fan) kai = bean;
        NotzzComment last = kai.lastComment;
        assertEquals(text, last.message);
        FeedTestSupport.layOut(activity.commentList);
        // Top-fan rows fill the last topFans.size() positions, so the fan's row is at itemCount -
        // topFans.size() + its index. For example, 12 items and 3 top fans put index 1 at position
        // 10.
        CommentViewHolder2 row = (CommentViewHolder2) activity.commentList.findViewHolderForAdapterPosition(adapter.getItemCount() - adapter.topFans.size() + adapter.topFans.indexOf(kai));
        row.commentLayout.performLongClick();
        row.deleteLayout.performClick();
        // After the delete the fan's lastComment holds commentId 0, and the backend no longer has
        // the old id.
        assertEquals(0, kai.lastComment.commentId);
        FeedTestSupport.await(() -> CommentActivityTest.ids(DynamoManager.instance.queryCommentList(1002, 0, null)).indexOf(last.commentId) < 0);
    }

    @Test
    public void aReplySentShowsWhenTheCommentIsOpenedAgain() throws Exception {
        FeedTestSupport.newFan("Noa", 0);
        CommentActivity comments = FeedTestSupport.openComments(1003);
        RecyclerView list = comments.findViewById(R.id.recyclerview);
        FeedTestSupport.layOut(list);
        // Takes the last row, whose reply button opens the reply screen for that comment.
        CommentViewHolder2 topFan = (CommentViewHolder2) list.findViewHolderForAdapterPosition(list.getAdapter().getItemCount() - 1);
        CommentReplyActivity replies = FeedTestSupport.tapAndOpen(comments, topFan.commentReply, CommentReplyActivity.class);
        // The reply screen loads in the background; waiting for isLoading to clear keeps the send
        // from overlapping the first load.
        FeedTestSupport.await(() -> !replies.isLoading);
        String text = "Me too " + System.nanoTime();
        replies.replyInput.setText(text);
        replies.findViewById(R.id.comment_send).performClick();
        FeedTestSupport.await(() -> shows(replies, text));

        // Rebuilds the reply screen from the same intent, so the reply can only be there if it
        // came back from the backend.
        CommentReplyActivity again = Robolectric.buildActivity(CommentReplyActivity.class, replies.getIntent()).setup().get();
        FeedTestSupport.await(() -> !again.isLoading);
        assertTrue(shows(again, text));

        // the artist reports it as spam: it leaves the screen and the server, and back on the
        // comments the row counts the replies the server keeps
        FeedTestSupport.signInAsTheArtist();
        CommentActivity artistComments = FeedTestSupport.openComments(1003);
        RecyclerView artistList = artistComments.findViewById(R.id.recyclerview);
        FeedTestSupport.layOut(artistList);
        // This same position is read again after the reply screen closes, to check the row's reply
        // label.
        int at = artistList.getAdapter().getItemCount() - 1;
        CommentReplyActivity artist = FeedTestSupport.tapAndOpen(artistComments, ((CommentViewHolder2) artistList.findViewHolderForAdapterPosition(at)).commentReply, CommentReplyActivity.class);
        FeedTestSupport.await(() -> !artist.isLoading);
        CommentReply reply = null;
        for (CommentReply shown : artist.adapter.comments) if (text.equals(shown.message)) reply = shown;
        FeedTestSupport.layOut(artist.replyList);
        // The row position comes from the adapter's items list, not from comments, so indexOf on
        // items gives it directly.
        CommentViewHolder2 row = (CommentViewHolder2) artist.replyList.findViewHolderForAdapterPosition(artist.adapter.items.indexOf(reply));
        row.commentLayout.performLongClick();
        row.blockLayout.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button).performClick();
        // The reply leaves the screen's items at once; the backend check follows.
        assertFalse(artist.adapter.items.contains(reply));
        FeedTestSupport.await(() -> !shows(DynamoManager.instance.queryReplyList2(1003, artist.topic.commentId, 0, null), text));
        // Closing the reply screen sets its result, and receiveResult hands that result to the
        // comment screen as a return to it would.
        artist.onBackPressed();
        shadowOf(artistComments).receiveResult(artist.getIntent(), shadowOf(artist).getResultCode(), null);
        // The expected label is comment_reply_more formatted with the count of replies the backend
        // still holds for that comment.
        String left = artistComments.getString(R.string.comment_reply_more, DynamoManager.instance.queryReplyList2(1003, artist.topic.commentId, 0, null).size());
        // Lays out again on each poll, because the row is rebound once the result is handled.
        FeedTestSupport.await(() -> {
            FeedTestSupport.layOut(artistList);
            return left.equals(((CommentViewHolder2) artistList.findViewHolderForAdapterPosition(at)).replyMore.getText().toString());
        });
    }

    /**
     * True when any reply's message equals text.
     */
    static boolean shows(List<CommentReply> replies, String text) {
        for (CommentReply reply : replies)
            if (text.equals(reply.message)) return true;
        return false;
    }
}
