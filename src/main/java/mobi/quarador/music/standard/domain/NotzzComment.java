/*
 * Maps one row of the notzz_comment table and holds a comment's author, text and counts. Replies
 * arrive as one JSON string; getReplies parses it on first use into CommentReply objects through
 * parseReply and keeps the list. loadCurrentUser fills the author fields from the default shared
 * preferences so that a new comment carries the current user. createTime is parsed lazily from its
 * text form as GMT+8 time.
 */
package mobi.quarador.music.standard.domain;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.amazonaws.services.dynamodbv2.datamodeling.DynamoDBIgnore;
import com.amazonaws.services.dynamodbv2.datamodeling.DynamoDBTable;

import java.util.ArrayList;
import java.util.List;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.CommonUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@DynamoDBTable(tableName = "notzz_comment")
public final class NotzzComment {
    public long commentId, userId;
    public String userIcon, message, image, thumbnail, nickName;
    public int accountType, replyCount, superStarCount, likeCount;
    public long createTime;// parsed
    private String replyJson, createTimeText, userAccount;
    public List<CommentReply> replies; // parsed

    public long id;
    public NotzzComment() {
    }

    public NotzzComment(long id) {
        this.id = id;
    }
    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        try {
            json.put("commentId", commentId);
            json.put("userId", userId);
            json.put("message", message);
            json.put("superStarCount", superStarCount);
            json.put("superStarBean", superStarBean);
            json.put("commentReplys", replies);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * Missing preferences give user id 0 and empty strings. The stored isArtist flag becomes
     * account type 1, which isArtist() then accepts. The method returns this so it can be chained
     * after a constructor.
     */
    public final NotzzComment loadCurrentUser() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(SysApplication.getInstance());
        this.userId = prefs.getLong("userId", 0);
        this.userIcon = prefs.getString("myIcon", "");
        this.nickName = prefs.getString("myNickName", "");
        this.accountType = prefs.getBoolean("isArtist", false) ? 1:0;
        this.userAccount = prefs.getString("userAccount","");
        return this;
    }

    public SuperStarBean superStarBean;

    @DynamoDBIgnore
    public final boolean isArtist() {
        return accountType == 1 || accountType == 100;
    }

    /**
     * The text form is parsed only while createTime is still 0.
     */
    public final long getCreateTime() {
        if (createTime == 0 && !TextUtils.isEmpty(createTimeText)) {
            createTime = CommonUtils.parseTimeMillis(createTimeText,"GMT+8");
        }
        return createTime;
    }

    @DynamoDBIgnore
    public final List<CommentReply> getReplies() {
        if (replies == null) {
            replies = new ArrayList<>();
            // Only a string that looks like one JSON object is parsed; anything else yields no
            // replies.
            if (!TextUtils.isEmpty(replyJson) && replyJson.startsWith("{")
                    && replyJson.endsWith("}")) {
                try {
                    JSONObject replyJSONObject = new JSONObject(replyJson);
                    if (!replyJSONObject.isNull("reply_list")) {
                        JSONArray replyJSONArray = replyJSONObject
                                .getJSONArray("reply_list");
                        int count = replyJSONArray.length();
                        for (int i = 0; i < count; i++) {
                            JSONObject obj = (JSONObject) replyJSONArray.get(i);
                            CommentReply r = parseReply(obj);
                            // Replies that fail to parse come back as null and are skipped, so one
                            // bad entry does not drop the others.
                            if (r != null) replies.add(r);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return replies;
    }


    private static CommentReply parseReply(JSONObject cr) {
        try {
            CommentReply reply = new CommentReply();
            // account_type may arrive as a string with spaces, so it is trimmed first. A
            // non-numeric value throws and the whole reply is dropped.
            reply.accountType = Integer
                    .parseInt(cr.isNull("account_type") ? "0" : cr
                            .getString("account_type").trim());
            reply.commentId = cr.isNull("comment_id") ? 0 : cr
                    .getLong("comment_id");
            reply.replyId = cr.isNull("id") ? 0 : cr.getLong("id");
            reply.userId = cr.isNull("user_id") ? 0 : cr.getLong("user_id");
            reply.nickName = cr.isNull("nick_name") ? null : cr
                    .getString("nick_name").trim();
            reply.userIcon = cr.isNull("user_icon") ? null : cr
                    .getString("user_icon").trim();
            String img = cr.isNull("image") ? null : cr.getString("image")
                    .trim();
            // A reply holds either an image or a message, never both. When an image is present,
            // message stays null.
            if (TextUtils.isEmpty(img)) {
                String txt = (cr.isNull("message") ? ""
                        : cr.getString("message").trim());
                // Collapses runs of three or more newlines to two. "a\n\n\n\nb" becomes "a\n\n\nb"
                // on the first pass and "a\n\nb" on the second.
                while (txt.contains("\n\n\n")) {
                    txt = txt.replace("\n\n\n", "\n\n");
                }
                reply.message = txt;
            } else {
                reply.image = img;
            }
            // A reply with no createtime is stamped with the current time.
            reply.createTime = cr.isNull("createtime") ? System
                    .currentTimeMillis() : CommonUtils.parseTimeMillis(
                    cr.getString("createtime"), "GMT+8");
            return reply;
        } catch (Exception ce) {
            Log.e("CommentBean",
                    "parserReplyFromJSONObject - Exception: " + ce);
        }
        return null;
    }
}
