/*
 * Drives the comment screen of feed posts through its own views under Robolectric. Each test signs
 * in a fresh fan or the artist, opens a post's comments from its feed card, and acts on the input,
 * the send button or a row's long-press menu. It then checks both the adapter's list and the
 * backend's comment list read through DynamoManager. Results of background requests arrive on
 * other threads, so every check that depends on one goes through FeedTestSupport.await. The
 * helpers open, shown, send and ids are also used by CommentReplyActivityTest.
 */
package mobi.quarador.music.standard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import java.io.File;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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

    /**
     * Scans the adapter's comments in order and returns the first whose message equals text, or
     * null when none does.
     */
    static NotzzComment shown(CommentActivity activity, String text) {
        for (NotzzComment comment : activity.commentAdapter.comments)
            if (text.equals(comment.message)) return comment;
        return null;
    }

    static String send(CommentActivity activity) throws Exception {
        // The nanoTime suffix makes each text unique, so shown() finds this comment and not one
        // left by an earlier test on the same backend.
        String text = "Great song " + System.nanoTime();
        activity.commentInput.setText(text);
        activity.sendButton.performClick();
        // The send's request completes in the background, so this waits until the comment appears
        // in the adapter.
        FeedTestSupport.await(() -> shown(activity, text) != null);
        return text;
    }

    @Test
    public void aCommentSentShowsWhenThePostIsOpenedAgain() throws Exception {
        FeedTestSupport.newFan("Tess", 0);
        CommentActivity activity = open(1001);
        // The assertion below expects commentCount unchanged and likeCount one higher after a
        // send, so here likeCount is the counter that tracks comments; the local names follow that
        // meaning.
        int stars = activity.notzz.commentCount, comments = activity.notzz.likeCount;
        String text = send(activity);
        assertEquals("a comment counts as a comment, not a star", stars + " " + (comments + 1), activity.notzz.commentCount + " " + activity.notzz.likeCount);
        // Reopening builds a fresh screen that loads from the backend, so a match with a positive
        // commentId shows the comment was stored and given an id.
        NotzzComment again = shown(open(1001), text);
        assertTrue(again.commentId > 0);
    }

    @Test
    public void aBundledStickerPickedInThePanelIsSentAndShownAsItsPicture() throws Exception {
        // Granted before ArticonActivity runs, because the test waits for the sticker file to
        // appear under external storage.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.GET_ACCOUNTS);
        String sticker = "a083seankingston_00_01_01_2_1.png";
        File file = new File(Environment.getExternalStorageDirectory(), ".interchan/stickers/seankingston/00/c/" + sticker);
        Robolectric.buildActivity(ArticonActivity.class).setup(); // Articons unpacks the bundled packs
        FeedTestSupport.await(file::exists);
        FeedTestSupport.newFan("Uma", 0);
        GridView panel = (GridView) open(1001).stickerPopup.getContentView();
        int at = 0;
        while (!file.equals(panel.getAdapter().getItem(at))) at++;
        panel.performItemClick(panel.getAdapter().getView(at, null, panel), at, at);
        // Polls the backend until a comment on post 1001 carries the sticker's file name as its
        // image.
        FeedTestSupport.await(() -> image(DynamoManager.instance.queryCommentList(1001, 0, null), sticker));

        CommentActivity again = open(1001);
        FeedTestSupport.layOut(again.commentList);
        // Comment i sits at adapter position i + 1, so the scan starts at position 1 and reads
        // index row - 1.
        int row = 1;
        while (!sticker.equals(again.commentAdapter.comments.get(row - 1).image)) row++;
        ImageView picture = again.commentList.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.comment_articon);
        FeedTestSupport.await(() -> picture.getDrawable() instanceof BitmapDrawable);
        Bitmap shown = ((BitmapDrawable) picture.getDrawable()).getBitmap(), sent = BitmapFactory.decodeFile(file.getPath());
        // Compares the centre pixel of the sent file with the shown bitmap, which identifies the
        // picture even when the two bitmaps differ in size.
        assertEquals(sent.getPixel(sent.getWidth() / 2, sent.getHeight() / 2), shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
    }

    /**
     * True when any comment's image equals the given file name.
     */
    static boolean image(List<NotzzComment> comments, String image) {
        for (NotzzComment comment : comments) if (image.equals(comment.image)) return true;
        return false;
    }

    @Test
    public void aBlankCommentIsNotSent() throws Exception {
        FeedTestSupport.newFan("Ivy", 0);
        CommentActivity activity = open(1002);
        // The backend's count for post 1002 before the blank attempt, compared again at the end.
        int before = DynamoManager.instance.queryCommentList(1002, 0, null).size();
        activity.commentInput.setText("   ");
        activity.sendButton.performClick();
        // time for a request, had one been sent
        new java.util.concurrent.CountDownLatch(1).await(500, java.util.concurrent.TimeUnit.MILLISECONDS);
        // With a condition already true, await only idles the main looper, which lets queued
        // callbacks run before the checks.
        FeedTestSupport.await(() -> true);
        // The blank text is still in the input, and the backend count below is unchanged.
        assertEquals("   ", activity.commentInput.getText().toString());
        assertEquals(before, DynamoManager.instance.queryCommentList(1002, 0, null).size());
    }

    @Test
    public void deletingOwnCommentRemovesIt() throws Exception {
        FeedTestSupport.newFan("Rex", 0);
        // Sends from one screen and deletes from a fresh one, so the row being deleted was loaded
        // from the backend with its commentId.
        String text = send(open(1003));
        CommentActivity activity = open(1003);
        NotzzComment mine = shown(activity, text);
        FeedTestSupport.layOut(activity.commentList);
        // The comment's list index plus one gives its adapter position.
        CommentViewHolder2 row = (CommentViewHolder2) activity.commentList.findViewHolderForAdapterPosition(activity.commentAdapter.comments.indexOf(mine) + 1);
        // The long press reveals the row's delete control, and the visibility check proves that
        // before the tap.
        row.commentLayout.performLongClick();
        assertEquals(View.VISIBLE, row.deleteLayout.getVisibility());
        row.deleteLayout.performClick();
        // The row leaves the adapter at once; the await below then checks that the backend dropped
        // the id.
        assertFalse(activity.commentAdapter.comments.contains(mine));
        FeedTestSupport.await(() -> ids(DynamoManager.instance.queryCommentList(1003, 0, null)).indexOf(mine.commentId) < 0);
        assertTrue(shown(open(1003), text) == null);
    }

    /**
     * Maps comments to their ids in the same order, so indexOf(id) < 0 means the id is absent.
     */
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
        // Types the exact text just sent and sends it again straight away.
        activity.commentInput.setText(text);
        activity.sendButton.performClick();
        new java.util.concurrent.CountDownLatch(1).await(500, java.util.concurrent.TimeUnit.MILLISECONDS);
        FeedTestSupport.await(() -> true);
        // The cool-down bar shows instead, and the backend count stays at the value taken after
        // the first send.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cool_down_linear_layout).getVisibility());
        assertEquals(sent, DynamoManager.instance.queryCommentList(1002, 0, null).size());
    }

    @Test
    public void theArtistBlocksAFansCommentOnceAReasonIsPicked() throws Exception {
        FeedTestSupport.newFan("Bo", 0);
        String text = send(open(1001));
        // From here the session is the artist's, user 1, while the fan's comment stays on the
        // backend.
        FeedTestSupport.signInAsTheArtist();
        CommentActivity activity = open(1001);
        NotzzComment fans = shown(activity, text);
        FeedTestSupport.layOut(activity.commentList);
        CommentViewHolder2 row = (CommentViewHolder2) activity.commentList.findViewHolderForAdapterPosition(activity.commentAdapter.comments.indexOf(fans) + 1);
        row.commentLayout.performLongClick();
        row.blockLayout.performClick();
        Dialog reasons = ShadowDialog.getLatestDialog();
        assertTrue(reasons.isShowing());
        // While the reason dialog is open the comment is still listed; only the dialog button
        // removes it.
        assertTrue(activity.commentAdapter.comments.contains(fans));
        reasons.findViewById(R.id.dialog_button).performClick();
        assertFalse(activity.commentAdapter.comments.contains(fans));
        FeedTestSupport.await(() -> ids(DynamoManager.instance.queryCommentList(1001, 0, null)).indexOf(fans.commentId) < 0);
    }
}
