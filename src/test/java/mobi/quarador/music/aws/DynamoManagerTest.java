/*
 * Reads seeded posts, comments, replies, fans and action logs through the DynamoManager singleton,
 * and checks that a like and a comment sent through ServerApi appear on the next read. Before each
 * test the server named by the quarador.server system property is reset, so every expected id and
 * count comes from its fresh seed. The tests also set SysApplication.userId and userAccount,
 * static fields that keep their values for the rest of the process.
 */
package mobi.quarador.music.aws;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.amazonaws.services.dynamodbv2.model.ComparisonOperator;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.domain.CommentReply;
import mobi.quarador.music.standard.domain.NotzzActionBean;
import mobi.quarador.music.standard.domain.NotzzBean;
import mobi.quarador.music.standard.domain.NotzzComment;
import mobi.quarador.music.standard.util.ServerApi;

/**
 * Reads of the stand-in DynamoDB through DynamoManager, and writes through the backend showing on
 * the next read. Needs the stand-ins running (stubs/start.sh); each test reseeds them.
 */
@RunWith(RobolectricTestRunner.class)
public class DynamoManagerTest {
    private DynamoManager dynamo;

    @Before
    public void reseed() throws Exception {
        // Without the quarador.server property the URL has no protocol and the constructor throws;
        // getResponseCode sends the POST and waits for the reset.
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("quarador.server") + "/stub/reset").openConnection();
        c.setRequestMethod("POST");
        assertEquals(200, c.getResponseCode());
        dynamo = DynamoManager.instance;
    }

    private static List<Long> ids(List<NotzzBean> beans) {
        List<Long> ids = new ArrayList<>();
        for (NotzzBean bean : beans) ids.add(bean.notzzId);
        return ids;
    }

    @Test
    public void feedPagesAfterAPostWithCountsAndTopLists() {
        // A limit of 1 starting from id 0 returns the newest post, 1003.
        NotzzBean post = dynamo.queryNotzzList(1, 0, ComparisonOperator.LT).get(0);
        assertEquals(1003L, post.notzzId);
        assertEquals(3, post.likeCount);        // comment_count, shown crosswise
        assertEquals(7, post.commentCount);     // hearts
        // oldest first: the card's first row shows the last entry, the newest
        assertEquals("Love you all", post.getComments().get(post.getComments().size() - 1).message);
        assertEquals(2L, post.superStars.get(0).userId);
        // the page after 1002 and a single post by id
        assertEquals(List.of(1001L), ids(dynamo.queryNotzzList(10, 1002, ComparisonOperator.LT)));
        assertEquals("Tour dates are out.", dynamo.queryNotzzById(1003).imageUrl);
    }

    @Test
    public void commentsRepliesFansAndActionLogOfAPost() {
        // Comments of post 1003 from the start, with no further filter.
        List<NotzzComment> comments = dynamo.queryCommentList(1003, 0, null);
        assertEquals(5001L, comments.get(0).commentId);
        assertEquals(5, comments.get(0).superStarBean.starCount);
        List<CommentReply> replies = dynamo.queryReplyList2(1003, 5001, 0, null);
        assertEquals("Same here", replies.get(0).message);
        assertEquals(2, replies.size());
        // Prefix lookups ignore case: a lower-case prefix finds a capitalised name, and so does an
        // upper-case one below.
        assertEquals("Leo", dynamo.querySuperStarList2(1003, -1, "le", true).get(0).userName);
        assertEquals("Maya", dynamo.queryFan2FanBeans("MA").get(0).getNick_name());
        // The action log is read for the user held in this static field.
        SysApplication.userId = 2;
        List<NotzzActionBean> actions = dynamo.queryNotzzActionLog(0, null);
        assertEquals(2, actions.size());
        assertEquals(1002L, actions.get(0).getNotzzId());
    }

    @Test
    public void likeAndCommentSentToTheBackendShowOnTheNextRead() {
        ServerApi api = ServerApi.getInstance(false, RuntimeEnvironment.getApplication());
        SysApplication.userAccount = "leo@example.com";   // 40 hearts: four stars, the first free and three at ten each
        // The callbacks write into an array because lambdas can only capture effectively final
        // locals.
        final String[] answers = new String[2];
        Map<String, String> like = new HashMap<>();
        like.put("notzz_id", "1001");
        like.put("like_count", "4");
        api.likeNotification(like, r -> answers[0] = r);
        Map<String, String> comment = new HashMap<>();
        comment.put("account", "leo@example.com");
        comment.put("notzz_id", "1001");
        comment.put("message", "First!");
        ServerApi.sendPostEncrypt(ServerApi.serverUrl + "/EMS/dmo_ntz_c_upload", comment, r -> answers[1] = r);
        // Checked right after the call, so the callback must already have run when
        // likeNotification returns.
        assertTrue(answers[0].contains("\"response\":true"));

        NotzzBean post = dynamo.queryNotzzById(1001);
        // The like count of 4 shows in commentCount and the single comment in likeCount, the same
        // crosswise mapping as in the feed read.
        assertEquals(4, post.commentCount);
        assertEquals(1, post.likeCount);
        assertEquals("First!", dynamo.queryCommentList(1001, 0, null).get(0).message);
        // User 3 now has 4 stars on post 1001, while user 4 has no entry, hence null.
        assertEquals(4, dynamo.querySuperStarUser(3, 1001, true, false).starCount);
        assertNull(dynamo.querySuperStarUser(4, 1001, false, false));
    }
}
