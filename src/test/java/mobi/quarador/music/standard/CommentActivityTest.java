package mobi.quarador.music.standard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import java.io.File;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import quarador.android.a083seankingston.R;

import mobi.quarador.music.aws.DynamoManager;
import mobi.quarador.music.standard.domain.NotzzComment;
import mobi.quarador.music.standard.mainView.notzz.CommentViewHolder2;

/** Writing, deleting and blocking comments on a post; needs the stand-ins running (stubs/start.sh). */
@RunWith(RobolectricTestRunner.class)
public class CommentActivityTest {

    static CommentActivity open(long notzzId) throws Exception {
        return FeedTestSupport.openComments(notzzId);
    }

    static NotzzComment shown(CommentActivity activity, String text) {
        for (NotzzComment comment : activity.commentAdapter.comments)
            if (text.equals(comment.message)) return comment;
        return null;
    }

    static String send(CommentActivity activity) throws Exception {
        String text = "Great song " + System.nanoTime();
        activity.commentInput.setText(text);
        activity.sendButton.performClick();
        FeedTestSupport.await(() -> shown(activity, text) != null);
        return text;
    }

    @Test
    public void aCommentSentShowsWhenThePostIsOpenedAgain() throws Exception {
        FeedTestSupport.newFan("Tess", 0);
        String text = send(open(1001));
        NotzzComment again = shown(open(1001), text);
        assertTrue(again.commentId > 0);
    }

    @Test
    public void aStickerChosenIsSentAsTheCommentsImage() throws Exception {
        FeedTestSupport.newFan("Uma", 0);
        String sticker = "sticker" + System.nanoTime() + ".png";
        open(1001).stickerPopup.fileChooserListener.onFileSelected(new File(sticker));
        FeedTestSupport.await(() -> image(DynamoManager.instance.queryCommentList(1001, 0, null), sticker));
        assertTrue(image(open(1001).commentAdapter.comments, sticker));
    }

    static boolean image(List<NotzzComment> comments, String image) {
        for (NotzzComment comment : comments) if (image.equals(comment.image)) return true;
        return false;
    }

    @Test
    public void aBlankCommentIsNotSent() throws Exception {
        FeedTestSupport.newFan("Ivy", 0);
        CommentActivity activity = open(1002);
        int before = DynamoManager.instance.queryCommentList(1002, 0, null).size();
        activity.commentInput.setText("   ");
        activity.sendButton.performClick();
        // time for a request, had one been sent
        new java.util.concurrent.CountDownLatch(1).await(500, java.util.concurrent.TimeUnit.MILLISECONDS);
        FeedTestSupport.await(() -> true);
        assertEquals("   ", activity.commentInput.getText().toString());
        assertEquals(before, DynamoManager.instance.queryCommentList(1002, 0, null).size());
    }

    @Test
    public void deletingOwnCommentRemovesIt() throws Exception {
        FeedTestSupport.newFan("Rex", 0);
        String text = send(open(1003));
        CommentActivity activity = open(1003);
        NotzzComment mine = shown(activity, text);
        FeedTestSupport.layOut(activity.commentList);
        CommentViewHolder2 row = (CommentViewHolder2) activity.commentList.findViewHolderForAdapterPosition(activity.commentAdapter.comments.indexOf(mine) + 1);
        row.commentLayout.performLongClick();
        assertEquals(View.VISIBLE, row.deleteLayout.getVisibility());
        row.deleteLayout.performClick();
        assertFalse(activity.commentAdapter.comments.contains(mine));
        FeedTestSupport.await(() -> ids(DynamoManager.instance.queryCommentList(1003, 0, null)).indexOf(mine.commentId) < 0);
        assertTrue(shown(open(1003), text) == null);
    }

    static List<Long> ids(List<NotzzComment> comments) {
        List<Long> ids = new ArrayList<>();
        for (NotzzComment comment : comments) ids.add(comment.commentId);
        return ids;
    }

    @Test
    public void theSameCommentAgainWithinTheWindowIsRefused() throws Exception {
        FeedTestSupport.newFan("Cy", 0);
        CommentActivity activity = open(1002);
        String text = send(activity);
        int sent = DynamoManager.instance.queryCommentList(1002, 0, null).size();
        activity.commentInput.setText(text);
        activity.sendButton.performClick();
        new java.util.concurrent.CountDownLatch(1).await(500, java.util.concurrent.TimeUnit.MILLISECONDS);
        FeedTestSupport.await(() -> true);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cool_down_linear_layout).getVisibility());
        assertEquals(sent, DynamoManager.instance.queryCommentList(1002, 0, null).size());
    }

    @Test
    public void theArtistBlocksAFansCommentOnceAReasonIsPicked() throws Exception {
        FeedTestSupport.newFan("Bo", 0);
        String text = send(open(1001));
        FeedTestSupport.signInAsTheArtist();
        CommentActivity activity = open(1001);
        NotzzComment fans = shown(activity, text);
        FeedTestSupport.layOut(activity.commentList);
        CommentViewHolder2 row = (CommentViewHolder2) activity.commentList.findViewHolderForAdapterPosition(activity.commentAdapter.comments.indexOf(fans) + 1);
        row.commentLayout.performLongClick();
        row.blockLayout.performClick();
        Dialog reasons = ShadowDialog.getLatestDialog();
        assertTrue(reasons.isShowing());
        assertTrue(activity.commentAdapter.comments.contains(fans));
        reasons.findViewById(R.id.dialog_button).performClick();
        assertFalse(activity.commentAdapter.comments.contains(fans));
        FeedTestSupport.await(() -> ids(DynamoManager.instance.queryCommentList(1001, 0, null)).indexOf(fans.commentId) < 0);
    }
}
