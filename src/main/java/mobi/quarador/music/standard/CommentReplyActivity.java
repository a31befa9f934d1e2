/*
 * Shows one comment and its replies: onCreate rebuilds the comment from the intent's "comment"
 * bundle, wires the sticker panel and the send button, then calls loadMore for the first page.
 * loadMore puts older pages at the front of the adapter's reply list, using the oldest reply id as
 * the cursor. sendReply posts a new reply and, on a positive answer, adds it at the bottom. Both
 * paths refresh the adapter afterwards. The public flags commentDeleted and likesChanged decide
 * whether leaving by Back reports RESULT_OK.
 */
package mobi.quarador.music.standard;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import org.json.JSONObject;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import quarador.android.a083seankingston.R;

import mobi.quarador.music.aws.DynamoManager;
import mobi.quarador.music.standard.domain.CommentReply;
import mobi.quarador.music.standard.domain.NotzzComment;
import mobi.quarador.music.standard.domain.SuperStarBean;
import mobi.quarador.music.standard.mainView.adapter.CommentAdapter2;
import mobi.quarador.music.standard.popup.FileChooserListener;
import mobi.quarador.music.standard.popup.PopupPanel;
import mobi.quarador.music.standard.util.ResponseCallback;
import mobi.quarador.music.standard.util.ServerApi;
import mobi.quarador.music.standard.util.comment.CommentCoolDown;
import mobi.quarador.music.standard.util.fan2fan.MentionHelper;

/**
 * One comment (the "comment" bundle of the intent) with its replies, 20 a page, and the input
 * bar sending a reply. A sent reply, a deletion or a like is reported back with RESULT_OK.
 */
public class CommentReplyActivity extends BaseActivity {
    /** Set once the last page of replies is loaded. */
    public static boolean hideLoadMore;

    ServerApi serverApi;
    public boolean isLoading;
    public SwipeRefreshLayout refreshLayout;
    public boolean commentDeleted;
    public boolean likesChanged;
    NotzzComment topic;
    CommentAdapter2 adapter;
    RecyclerView replyList;
    EditText replyInput;
    PopupPanel stickerPopup;
    /**
     * Passed to every page query, so one map instance is shared across all loads of this screen.
     */
    Map<Long, SuperStarBean> superStars = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getLayoutInflater().inflate(R.layout.comment_main, contentFrame);
        setupHeader(false, "", R.drawable.menu_back);
        serverApi = settings;
        // The flag is static, so it is reset here; otherwise a value left from an earlier reply
        // screen would carry over.
        hideLoadMore = false;
        Bundle bundle = getIntent().getBundleExtra("comment");
        topic = new NotzzComment(bundle.getLong("notzzId"));
        topic.commentId = bundle.getLong("commentId");
        topic.userId = bundle.getLong("userId");
        // The bundle's boolean becomes the numeric account type: 1 for an artist, 0 otherwise.
        topic.accountType = bundle.getBoolean("isArtist") ? 1 : 0;
        topic.userIcon = bundle.getString("userIcon");
        topic.nickName = bundle.getString("nickName");
        topic.message = bundle.getString("message");
        topic.thumbnail = bundle.getString("msg");
        topic.image = bundle.getString("articon");
        topic.createTime = bundle.getLong("time");
        topic.replyCount = bundle.getInt("replyCount");

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipelayout);
        // Pull-to-refresh is off; the layout is still used for its spinner, which loadMore stops.
        refreshLayout.setEnabled(false);
        replyList = (RecyclerView) findViewById(R.id.recyclerview);
        replyList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CommentAdapter2(this, topic);
        replyList.setAdapter(adapter);

        replyInput = (EditText) findViewById(R.id.comment_editText);
        final ImageView stickerButton = (ImageView) findViewById(R.id.sticker_imageview);
        final ImageView sendButton = (ImageView) findViewById(R.id.comment_send);
        stickerPopup = new PopupPanel((LinearLayout) findViewById(R.id.notzz_edit_comment_layout), this, true);
        stickerPopup.fileChooserListener = new FileChooserListener() {
            @Override
            public void onFileSelected(File file) {
                stickerPopup.dismiss();
                String name = file.getName();
                // A locked articon opens its reward instead of being sent.
                if (name.matches("^a\\d{3}\\w+_\\d{2}_\\d{2}_\\d{2}_1_\\d+\\.png$")) {
                    // The file name is handed to the task, and the reward string it returns opens
                    // the detail screen for a result.
                    new CommentReplyStickerTask(CommentReplyActivity.this, new StringCallback() {
                        @Override
                        public void onResult(String reward) {
                            Intent intent = new Intent(CommentReplyActivity.this, DetailActivityNew.class);
                            intent.putExtra("rewardToDetail", reward);
                            startActivityForResult(intent, FeedType.REWARD_DETAIL.code);
                        }
                    }).execute(new String[]{name});
                } else if (CommentCoolDown.getInstance().isCommentAllowed(name, CommentReplyActivity.this, replyInput, stickerButton, sendButton)) {
                    sendReply(name, true);
                }
            }
        };
        stickerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // As on the comment screen: the panel shows over the keyboard, below the input bar.
                if (stickerPopup.isShowing())
                    stickerPopup.dismiss();
                else if (stickerPopup.keyboardOpen)
                    stickerPopup.showOverKeyboard();
                else {
                    replyInput.setFocusableInTouchMode(true);
                    replyInput.requestFocus();
                    stickerPopup.waitForKeyboard();
                    ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(replyInput, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        });
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed text is both the check target and what gets sent, so surrounding spaces
                // never reach the server.
                String text = replyInput.getText().toString().trim();
                // An empty or cooled-down message returns early and leaves the input as typed.
                if (TextUtils.isEmpty(text)
                        || !CommentCoolDown.getInstance().isCommentAllowed(text, CommentReplyActivity.this, replyInput, stickerButton, sendButton))
                    return;
                sendReply(text, false);
                // The input is cleared before the server answers; sendReply's catch block puts the
                // text back if the send fails.
                replyInput.setText("");
            }
        });
        MentionHelper.getInstance().bindTo(replyInput, this);
        // Opening with a "mentionUserId" extra pre-fills a mention of that user in the input; a
        // missing id reads as 0.
        if (getIntent().hasExtra("mentionUserId")) {
            MentionHelper.getInstance().insertMention(getIntent().getLongExtra("mentionUserId", 0), getIntent().getStringExtra("mentionName"), replyInput);
        }
        loadMore();
    }

    /** Loads the replies older than the oldest shown. */
    public void loadMore() {
        // Cleared again in onPostExecute, whether or not a page arrived.
        isLoading = true;
        final List<CommentReply> replies = adapter.comments;
        // Pages are prepended, so index 0 holds the oldest loaded reply and its id is the cursor;
        // an empty list sends 0, asking for the newest page.
        final long lastReplyId = replies.isEmpty() ? 0 : replies.get(0).replyId;
        new AsyncTask<Void, Void, List<CommentReply>>() {
            @Override
            protected List<CommentReply> doInBackground(Void... params) {
                return DynamoManager.instance.queryReplyList2(topic.id, topic.commentId, lastReplyId, superStars);
            }

            @Override
            protected void onPostExecute(List<CommentReply> page) {
                isLoading = false;
                refreshLayout.setRefreshing(false);
                // A failed query leaves the list and hideLoadMore as they were.
                if (page == null)
                    return;
                // Pages hold at most 20 replies: a page of 7 sets the flag and hides the load-more
                // control, while a full page of 20 keeps it.
                hideLoadMore = page.size() < 20;
                // Inserting at 0 keeps the older page above the replies already shown.
                replies.addAll(0, page);
                adapter.refreshItems();
            }
        }.execute();
    }

    /**
     * Scrolls the list so the item at the given adapter position is in view.
     */
    public void onOptionShown(int position) {
        replyList.scrollToPosition(position);
    }

    /** Sends the text, or an articon's file name, as a reply (/EMS/dmo_ntz_r_upload). */
    void sendReply(final String text, final boolean isArticon) {
        final Map<String, String> params = new HashMap<>();
        // A missing stored account is sent as an empty string.
        params.put("account", preferences.getString("userAccount", ""));
        params.put("packagename", getPackageName());
        params.put("notzz_id", String.valueOf(topic.id));
        params.put("comment_id", String.valueOf(topic.commentId));
        // A sticker goes in the "image" field and text in "message", so each request carries one
        // of the two.
        params.put(isArticon ? "image" : "message", text);
        if (!isArticon)
            params.put("tag", MentionHelper.getInstance().composeComment(text).optString("msg"));
        CommentActivity.sendPost("/EMS/dmo_ntz_r_upload", params, new ResponseCallback() {
            @Override
            public void onResult(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    // A negative answer returns early without recording the cool-down or adding
                    // the reply.
                    if (!json.optBoolean("response"))
                        return;
                    // The cool-down counts only replies the server accepted.
                    CommentCoolDown.getInstance().recordComment(text);
                    // The local reply is built from the current user's profile rather than read
                    // back from the server, so it shows at once.
                    NotzzComment me = new NotzzComment().loadCurrentUser();
                    CommentReply reply = new CommentReply();
                    // getLong throws when "reply_id" is missing, which sends control to the catch
                    // block below.
                    reply.replyId = json.getLong("reply_id");
                    reply.commentId = topic.commentId;
                    reply.lastActiveTime = topic.id;
                    reply.userId = me.userId;
                    reply.nickName = me.nickName;
                    reply.userIcon = me.userIcon;
                    reply.accountType = me.accountType;
                    reply.createTime = System.currentTimeMillis();
                    if (isArticon)
                        reply.image = text;
                    else {
                        reply.message = text;
                        reply.thumbnail = params.get("tag");
                    }
                    // New replies go at the end, after the loaded pages, so the scroll below lands
                    // on this reply.
                    adapter.comments.add(reply);
                    topic.replyCount++;
                    // Tells the caller a reply was added; the count bump above is reported along
                    // with it.
                    setResult(RESULT_OK);
                    adapter.refreshItems();
                    replyList.scrollToPosition(adapter.getItemCount() - 1);
                } catch (Exception e) {
                    // No answer or a malformed one: the reply is not shown and its text goes back to the input.
                    if (!isArticon && replyInput.length() == 0) {
                        replyInput.setText(text);
                        replyInput.setSelection(replyInput.length());
                    }
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The result is set before super.onBackPressed(), because that call finishes the activity
        // and delivers whatever result is set at that moment.
        if (commentDeleted || likesChanged)
            setResult(RESULT_OK);
        super.onBackPressed();
    }
}
