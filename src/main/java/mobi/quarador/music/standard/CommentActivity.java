/*
 * Runs the comment screen for one notzz, whose listeners are static nested classes that hold the
 * activity and call its static helpers. Loading goes from loadComments, guarded by the static
 * isLocked flag, to LoadCommentsTask, which reads from DynamoManager and merges the page into
 * notzz before the adapter reloads. Sending goes from sendComment through sendPost and PostTask to
 * SendResponseCallback, which reports a comment, a block or a failure to SendListener, and
 * SendListener updates notzz, superStars, the cooldown and the list. A notice from showNotice runs
 * its LifecycleCallback's start on OK and stop on cancel; the storage-permission flow uses this.
 */
package mobi.quarador.music.standard;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONObject;

import quarador.android.a083seankingston.R;

import mobi.quarador.music.api.CommentSendListener;
import mobi.quarador.music.api.ImageSource;
import mobi.quarador.music.aws.DynamoManager;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.domain.NotzzBean;
import mobi.quarador.music.standard.domain.NotzzComment;
import mobi.quarador.music.standard.domain.SuperStarBean;
import mobi.quarador.music.standard.listener.DismissListener;
import mobi.quarador.music.standard.listener.FileChooserListener;
import mobi.quarador.music.standard.mainView.NotzzFragment;
import mobi.quarador.music.standard.mainView.adapter.CommentAdapter;
import mobi.quarador.music.standard.popup.PopupPanel;
import mobi.quarador.music.standard.util.ResponseCallback;
import mobi.quarador.music.standard.util.ServerApi;
import mobi.quarador.music.standard.util.comment.CommentCoolDown;
import mobi.quarador.music.standard.util.fan2fan.MentionHelper;

/**
 * Comments of NotzzFragment.currentNotzz: the list (newest at the bottom, older pages on "see
 * more") and the input bar sending text or an articon to the backend.
 */
public class CommentActivity extends BaseActivity {
    /** Set while a page of comments loads; the header offers no "see more" meanwhile. */
    public static boolean isLocked;

    /**
     * Taken from NotzzFragment.currentNotzz in onCreate; the load and send paths change its
     * comment and fan lists in place, and the adapter shows them.
     */
    NotzzBean notzz;
    EditText commentInput;
    ImageView stickerButton;
    ImageView sendButton;
    LinearLayout inputBar;
    LinearLayout stickerBar;
    PopupPanel stickerPopup;
    CommentAdapter commentAdapter;
    RecyclerView commentList;
    /**
     * Keyed by commenter user id. LoadCommentsTask hands it to queryCommentList, and SendListener
     * adds the current user's entry on their first comment here.
     */
    Map<Long, SuperStarBean> superStars = new HashMap<>();
    /**
     * Holds only the latest notice; NoticeOkClickListener dismisses whatever dialog this holds
     * when its OK is clicked.
     */
    Dialog noticeDialog;
    ServerApi serverApi;
    /**
     * Set by enterPermissionStage as the storage notice flow moves on.
     */
    PermissionStage permissionStage = PermissionStage.FirstPermissionCheck;
    /**
     * What dismissStickerPopup calls; it dismisses the popup only while the popup is showing.
     */
    DismissListener dismissListener = new StickerPopupDismisser(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getLayoutInflater().inflate(R.layout.comment_main, contentFrame);
        setupHeader(false, "", R.drawable.menu_back);
        serverApi = settings;
        notzz = NotzzFragment.currentNotzz;
        // Without a current notzz there is nothing to show, so the screen closes before any view
        // is looked up, and the return keeps the rest of onCreate from using a null notzz.
        if (notzz == null) {
            finish();
            return;
        }
        commentInput = (EditText) findViewById(R.id.comment_editText);
        stickerButton = (ImageView) findViewById(R.id.sticker_imageview);
        sendButton = (ImageView) findViewById(R.id.comment_send);
        inputBar = (LinearLayout) findViewById(R.id.notzz_edit_comment_layout);
        stickerBar = (LinearLayout) findViewById(R.id.sticker_layout);
        findViewById(R.id.swipelayout).setEnabled(false);
        commentList = (RecyclerView) findViewById(R.id.recyclerview);
        commentList.setLayoutManager(new LinearLayoutManager(this));
        commentAdapter = new CommentAdapter(this, notzz);
        commentList.setAdapter(commentAdapter);
        // Any touch on the list closes the sticker popup; returning false leaves the touch
        // unconsumed, so the list still scrolls.
        commentList.setOnTouchListener(new CommentListTouchListener(this));

        stickerPopup = new PopupPanel(inputBar, this, true);
        // A chosen articon passes through ArticonFileForwarder to ArticonChosenListener, and any
        // dismissal puts the sticker icon back.
        stickerPopup.fileChooserListener = new ArticonFileForwarder(new ArticonChosenListener(this));
        stickerPopup.setOnDismissListener(new StickerIconResetListener(this));
        stickerButton.setOnClickListener(new StickerButtonClickListener(this));
        commentInput.setOnClickListener(new InputClickListener(this));
        sendButton.setOnClickListener(new SendClickListener(this));
        MentionHelper.getInstance().bindTo(commentInput, this);
        // A mention passed in the intent is inserted into the input; otherwise isPopupKeyboard
        // clicks the input, which InputClickListener answers by focusing it and showing the
        // keyboard.
        if (getIntent().hasExtra("mentionUserId")) {
            MentionHelper.getInstance().insertMention(getIntent().getLongExtra("mentionUserId", 0), getIntent().getStringExtra("mentionName"), commentInput);
        } else if (getIntent().getBooleanExtra("isPopupKeyboard", false)) {
            commentInput.performClick();
        }
        // Reading the articons needs storage access: a notice explains before it is asked for.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // PermissionNoticeCallback turns OK into the permission request and a cancel into the
            // keyboard stage.
            showNotice(this, getString(R.string.articon_dialog_message), new PermissionNoticeCallback(this));
        }
        // Loads the newest page; the call returns at once and the list fills in
        // LoadCommentsTask.onPostExecute.
        loadComments(0);
    }

    /** Loads the page of comments older than maxId; 0 loads the newest page in place of the shown ones. */
    void loadComments(final long maxId) {
        // isLocked is static, so every instance of this screen shares it; a request made while a
        // load runs is dropped, not queued, and onPostExecute clears the flag even when the read
        // fails.
        if (isLocked)
            return;
        isLocked = true;
        new LoadCommentsTask(this, maxId).execute();
    }

    public void loadMore() {
        List<NotzzComment> comments = notzz.getComments();
        // The first comment held bounds the next page: its id is passed as maxId so the older page
        // is fetched, and an empty list loads the newest page instead.
        loadComments(comments.isEmpty() ? 0 : comments.get(0).commentId);
    }

    /** Back from a comment's replies with a reply deleted or liked: the comments load again with their counts. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a REPLY result with RESULT_OK reloads; other results, such as REWARD_DETAIL, are
        // ignored here.
        if (requestCode == FeedType.REPLY.code && resultCode == RESULT_OK)
            loadComments(0);
    }

    public void onReplyExpanded(int position) {
        scrollToComment(position);
    }

    void scrollToComment(int position) {
        // Posted to the list's message queue, so the scroll runs after the main thread's current
        // work, such as a reload just issued.
        commentList.post(new ScrollToCommentRunnable(this, position));
    }

    void dismissStickerPopup() {
        dismissListener.onDismiss();
    }

    static void setButtonIcon(ImageView button, int drawable) {
        button.setImageResource(drawable);
    }

    /** The second check asks for storage access; the keyboard stage opens the input. */
    static void enterPermissionStage(CommentActivity activity, PermissionStage stage) {
        activity.permissionStage = stage;
        // The request uses COMMENT's code as its request code; any other stage only records the
        // stage.
        if (stage == PermissionStage.SecondPermissionCheck)
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, FeedType.COMMENT.code);
        else if (stage == PermissionStage.Keyboard)
            activity.commentInput.performClick();
    }

    /** A locked articon is looked up on the server; its reward opens through RewardDetailCallback. */
    static void checkLockedArticon(CommentActivity activity, String articonName) {
        new StickerCheckTask(activity, new RewardDetailCallback(activity)).execute(new String[]{articonName});
    }

    static void hideKeyboard(CommentActivity activity) {
        ((InputMethodManager) activity.getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(activity.commentInput.getWindowToken(), 0);
    }

    static void showNotice(CommentActivity activity, String message, LifecycleCallback callback) {
        // The builder gives the OK button no listener. The listener is set on the button after
        // show(), because getButton returns null before the dialog is shown. As a result the
        // dialog does not close by itself on OK, and NoticeOkClickListener dismisses it before
        // running start. A cancel by back or outside touch runs stop instead.
        activity.noticeDialog = new AlertDialog.Builder(activity).setMessage(message)
                .setPositiveButton(R.string.ok, null).setOnCancelListener(new NoticeCancelListener(activity, callback)).show();
        ((AlertDialog) activity.noticeDialog).getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new NoticeOkClickListener(activity, callback));
    }

    /**
     * Sends the text, or with an Articon source the articon's file name, as a comment on the notzz
     * (/EMS/dmo_ntz_c_upload). The answer carries the new comment's id, or blocked for a blocked fan.
     */
    static void sendComment(CommentActivity activity, final long notzzId, final String text, final ImageSource source, String imageUrl) {
        final SendListener listener = new SendListener(activity, text, notzzId);
        // An articon is not put back into the input when sending fails, since it was never typed
        // there; typed text is.
        listener.restoreText = source != ImageSource.Articon;
        final Map<String, String> params = new HashMap<>();
        // The account comes from the activity's preferences, empty when none is saved.
        params.put("account", activity.preferences.getString("userAccount", ""));
        params.put("packagename", activity.getPackageName());
        params.put("notzz_id", String.valueOf(notzzId));
        // An articon sends only its file name as image; text sends the message plus a tag, the msg
        // field MentionHelper composes from it, or empty when that field is absent.
        if (source == ImageSource.Articon) {
            params.put("image", text);
        } else {
            params.put("message", text);
            params.put("tag", MentionHelper.getInstance().composeComment(text).optString("msg"));
        }
        // For an articon no tag was put, so null is passed, and the callback sets image rather
        // than thumbnail for that source.
        sendPost("/EMS/dmo_ntz_c_upload", params, new SendResponseCallback(listener, notzzId, text, source, params.get("tag")));
    }

    /** Posts off the main thread and hands the answer (null when none came) to the callback there. */
    static void sendPost(final String endpoint, final Map<String, String> params, final ResponseCallback callback) {
        new PostTask(endpoint, params, callback).execute();
    }

    /**
     * Hands an articon chosen in the sticker popup on to the screen's file chooser listener.
     */
    static final class ArticonFileForwarder implements mobi.quarador.music.standard.popup.FileChooserListener {
        final FileChooserListener chooser;

        ArticonFileForwarder(FileChooserListener chooser) {
            this.chooser = chooser;
        }

        public void onFileSelected(File file) {
            this.chooser.onFileChosen(file);
        }
    }

    /**
     * Handles a file picked in the sticker popup: the popup closes, then a locked articon opens
     * its reward and any other is sent by name as a comment if the cooldown allows.
     */
    static final class ArticonChosenListener implements FileChooserListener
    {
        final CommentActivity activity;

        ArticonChosenListener(CommentActivity activity)
        {
            this.activity = activity;
        }

        public void onFileChosen(File file)
        {
            this.activity.dismissStickerPopup();
            // Only the file name goes on; the file itself is not uploaded here.
            String artName = file.getName();
            ImageSource sourceType = ImageSource.Articon;
            String ImgUrl = null;
            // Full-name match, e.g. "a123abc_01_02_03_1_45.png": such files go straight to checkLockedArticon
            // and skip the cooldown check.
            if (Pattern.compile("^a\\d{3}\\w+_\\d{2}_\\d{2}_\\d{2}_1_\\d+\\.png$").matcher(artName).find())
            {
                CommentActivity.checkLockedArticon(this.activity, artName);
                return;
            }
            CommentCoolDown commentCoolDown = CommentCoolDown.getInstance();
            CommentActivity localCommentActivity = this.activity;
            EditText localEditText = this.activity.commentInput;
            ImageView localImageView1 = this.activity.stickerButton;
            ImageView localImageView2 = this.activity.sendButton;
            LinearLayout localLinearLayout1 = this.activity.inputBar;
            LinearLayout localLinearLayout2 = this.activity.stickerBar;
            // The cooldown sees the articon name with the input, sticker and send views; a refusal
            // sends nothing, and the popup is already closed by then.
            if (!commentCoolDown.isCommentAllowed(artName, localCommentActivity, localEditText, localImageView1, localImageView2))
                return;
            // Sent with the Articon source, so sendComment puts the name under image.
            CommentActivity.sendComment(this.activity, this.activity.notzz.notzzId, artName, sourceType, ImgUrl);
        }
    }

    /**
     * Cycles the sticker button through three states: a showing popup is dismissed, an open
     * keyboard gets the popup over it, and otherwise the input takes focus and the keyboard is
     * opened with the popup waiting for it.
     */
    static final class StickerButtonClickListener implements View.OnClickListener
    {
        final CommentActivity activity;

        StickerButtonClickListener(CommentActivity activity)
        {
            this.activity = activity;
        }

        public void onClick(View view)
        {
            if (this.activity.stickerPopup.isShowing())
            {
                this.activity.stickerPopup.dismiss();
            }
            else if (this.activity.stickerPopup.keyboardOpen)
            {
                // The icon becomes the keyboard icon while the popup shows, and
                // StickerIconResetListener turns it back on dismissal.
                this.activity.stickerPopup.showOverKeyboard();
                CommentActivity.setButtonIcon(this.activity.stickerButton, R.drawable.keyboard_icon);
            }
            else
            {
                // Focusable in touch mode has to be set for requestFocus to succeed while the
                // device is in touch mode.
                this.activity.commentInput.setFocusableInTouchMode(true);
                this.activity.commentInput.requestFocus();
                this.activity.stickerPopup.waitForKeyboard();
                ((InputMethodManager)this.activity.getSystemService("input_method")).showSoftInput(this.activity.commentInput, 1);
                CommentActivity.setButtonIcon(this.activity.stickerButton, R.drawable.keyboard_icon);
            }
        }
    }

    static final class CommentListTouchListener implements View.OnTouchListener
    {
        final CommentActivity activity;

        CommentListTouchListener(CommentActivity activity)
        {
            this.activity = activity;
        }

        public boolean onTouch(View view, MotionEvent event)
        {
            if (this.activity.stickerPopup != null)
                this.activity.stickerPopup.dismiss();
            return false;
        }
    }

    /**
     * Opens the reward detail screen for a locked articon with the detail json the server
     * returned; fromActivity names this screen.
     */
    static final class RewardDetailCallback
        implements ResultCallback
    {
        final CommentActivity activity;

        RewardDetailCallback(CommentActivity activity)
        {
            this.activity = activity;
        }

        public void onResult(String detailJson)
        {
            Intent localIntent = new Intent(this.activity, DetailActivityNew.class);
            localIntent.putExtra("rewardToDetail", detailJson);
            localIntent.putExtra("fromActivity", "CommentActivity");
            // hideKeyboard runs before the detail screen starts, and its result comes back under the
            // REWARD_DETAIL code.
            CommentActivity.hideKeyboard(this.activity);
            this.activity.startActivityForResult(localIntent, FeedType.REWARD_DETAIL.code);
        }
    }

    static final class ScrollToCommentRunnable
        implements Runnable
    {
        final CommentActivity activity;
        final int position;

        ScrollToCommentRunnable(CommentActivity activity, int position)
        {
            this.activity = activity;
            this.position = position;
        }

        public void run()
        {
            // i is the last adapter position. A negative or too-large position, such as the -1
            // used after loads and sends, scrolls to i: with 10 items, -1 or 12 go to 9, while 4
            // goes to 4.
            int i = this.activity.commentAdapter.getItemCount() - 1;
            if ((this.position < 0) || (this.position > i))
                this.activity.commentList.scrollToPosition(i);
            else
                this.activity.commentList.scrollToPosition(this.position);
        }
    }

    /**
     * Applies a send's outcome to the screen: on success the comment joins notzz, the count and
     * the commenter's fan entry are updated, and the list reloads to the bottom.
     */
    static final class SendListener implements CommentSendListener
    {
        final CommentActivity activity;
        final String text;
        final long userId;
        /**
         * Set by sendComment after construction: true for text, false for an articon.
         */
        boolean restoreText;

        SendListener(CommentActivity activity, String text, long userId)
        {
            this.activity = activity;
            this.text = text;
            this.userId = userId;
        }

        public void onCommentSent(NotzzComment receivedComment)
        {
            // The cooldown records only a send that succeeded.
            CommentCoolDown.getInstance().recordComment(this.text);
            // Appended at the end with no re-sort here; the reload that follows shows it.
            this.activity.notzz.getComments().add(receivedComment);
            // The notzz's likeCount goes up by one for each comment sent from this screen.
            this.activity.notzz.setLikeCount(1 + this.activity.notzz.likeCount);
            // The gallery adapter is static on NotzzFragment and is null-checked, as that screen
            // may hold none.
            if (NotzzFragment.galleryAdapter != null) {
                NotzzFragment.galleryAdapter.notifyDataSetChanged();
            }
            // An artist's comment gets no fan entry; only other commenters go through the
            // superStars bookkeeping.
            if (receivedComment.isArtist()) {}
            else {
                long commenterId = receivedComment.userId;
                long commentId = receivedComment.commentId;
                SuperStarBean starBean = null;
                // The first comment by a commenter creates the entry with the current user's icon
                // and nickname from default preferences and caches it in superStars, so later
                // sends reuse it.
                if (this.activity.superStars.containsKey(commenterId)) {
                    starBean = (SuperStarBean) this.activity.superStars.get(commenterId);
                }
                if (starBean == null)
                {
                    int bagInfo = this.activity.notzz.type;
                    starBean = new SuperStarBean(commenterId, this.userId, bagInfo, commentId);
                    SharedPreferences user = PreferenceManager.getDefaultSharedPreferences(SysApplication.getInstance());
                    starBean.userIcon = user.getString("myIcon", "");
                    starBean.userName = user.getString("myNickName", "");
                    this.activity.superStars.put(commenterId, starBean);
                }
                starBean.lastCommentId = commentId;
                receivedComment.superStarBean = starBean;
                // lastComment follows the newest comment sent here. One missing is first built
                // from the current user, then its id, time, thumbnail and image are copied from
                // the received comment.
                NotzzComment lastCommentCopy = starBean.lastComment;
                if (lastCommentCopy == null) {
                    lastCommentCopy = new NotzzComment(this.userId).loadCurrentUser();
                    starBean.lastComment = lastCommentCopy;
                }
                lastCommentCopy.commentId = commentId;
                lastCommentCopy.createTime = receivedComment.getCreateTime();
                lastCommentCopy.thumbnail = receivedComment.thumbnail;
                lastCommentCopy.image = receivedComment.image;
            }
            if (this.activity.commentAdapter != null)
            {
                // Reloading and then scrolling with -1 shows the new comment at the bottom.
                this.activity.commentAdapter.reload();
                this.activity.scrollToComment(-1);
            }
        }

        public void onSendFailed(String message)
        {
            // Failure is logged and a text comment goes back to the input; the cooldown records nothing
            // on this path.
            Log.e("CommentActivity", "onFailed: " + message);
            // The text is put back only when the input is still empty, so anything typed since the
            // send is not overwritten.
            if (this.restoreText && this.activity.commentInput.length() == 0) this.activity.commentInput.setText(this.text);
        }

        public void onSenderBlocked()
        {
            CommentActivity.showNotice(this.activity, this.activity.getResources().getText(R.string.notzz_block_notify).toString(), new BlockNoticeCallback(this));
        }

        /**
         * Does nothing on OK or cancel, so the block notice only informs.
         */
        static final class BlockNoticeCallback implements LifecycleCallback
        {
            final SendListener parent;

            BlockNoticeCallback(SendListener parent)
            {
                this.parent = parent;
            }

            public void start()
            {
            }

            public void stop()
            {
            }
        }
    }

    static final class NoticeOkClickListener
        implements View.OnClickListener
    {
        final CommentActivity activity;
        final LifecycleCallback callback;

        NoticeOkClickListener(CommentActivity activity, LifecycleCallback callback)
        {
            this.activity = activity;
            this.callback = callback;
        }

        public void onClick(View view)
        {
            // The button's own listener replaced the dialog's, so the dialog is dismissed here
            // before start runs.
            this.activity.noticeDialog.dismiss();
            this.callback.start();
        }
    }

    static final class NoticeCancelListener
        implements DialogInterface.OnCancelListener
    {
        final CommentActivity activity;
        final LifecycleCallback callback;

        NoticeCancelListener(CommentActivity activity, LifecycleCallback callback)
        {
            this.activity = activity;
            this.callback = callback;
        }

        public void onCancel(DialogInterface dialog)
        {
            // Runs only on a cancel by back or outside touch; the dismiss done on OK does not
            // reach here.
            this.callback.stop();
        }
    }

    /**
     * Send button: blank text sends nothing; otherwise the cooldown decides, and an allowed text goes
     * out as a comment and the input is cleared.
     */
    static final class SendClickListener implements View.OnClickListener {
        final CommentActivity activity;

        SendClickListener(CommentActivity activity) {
            this.activity = activity;
        }

        public void onClick(View view) {
            // Trimmed, so whitespace-only input counts as blank, and the trimmed text is what is
            // checked, sent and recorded.
            String text = this.activity.commentInput.getText().toString().trim();
            if (TextUtils.isEmpty(text)
                    || !CommentCoolDown.getInstance().isCommentAllowed(text, this.activity, this.activity.commentInput, this.activity.stickerButton, this.activity.sendButton))
                return;
            // A null source marks the comment as text.
            CommentActivity.sendComment(this.activity, this.activity.notzz.notzzId, text, null, null);
            // Cleared as soon as the request starts; on failure SendListener puts the text back if
            // the input is still empty.
            this.activity.commentInput.setText("");
        }
    }

    /**
     * Loads the page of comments older than maxId; 0 loads the newest page in place of the shown
     * ones, which then scroll to the last, and the post's fans with their names and last comments.
     * A failed read keeps what is shown.
     */
    static final class LoadCommentsTask extends AsyncTask<Void, Void, List<NotzzComment>> {
        final CommentActivity activity;
        final long maxId;
        /**
         * Filled only for maxId 0; for older pages it stays null, so the post's fan list is kept.
         */
        List<SuperStarBean> fans;

        LoadCommentsTask(CommentActivity activity, long maxId) {
            this.activity = activity;
            this.maxId = maxId;
        }

        protected List<NotzzComment> doInBackground(Void... params) {
            if (this.maxId == 0)
                this.fans = DynamoManager.instance.querySuperStarListDetailed(this.activity.notzz.notzzId, -1, null, true, true);
            return DynamoManager.instance.queryCommentList(this.activity.notzz.notzzId, this.maxId, this.activity.superStars);
        }

        protected void onPostExecute(List<NotzzComment> list) {
            // Unlocked before the null check, so a failed read still lets the next load run.
            CommentActivity.isLocked = false;
            if (list == null)
                return;
            // Replaced wholesale, so a refresh drops fans the query no longer returns.
            if (this.fans != null) {
                this.activity.notzz.superStars.clear();
                this.activity.notzz.superStars.addAll(this.fans);
            }
            // With maxId 0 the newest page replaces the shown comments; with maxId 57 the older
            // page is added to them, and sortComments orders the result.
            if (this.maxId == 0)
                this.activity.notzz.getComments().clear();
            this.activity.notzz.getComments().addAll(list);
            this.activity.notzz.sortComments();
            this.activity.commentAdapter.reload();
            // Only a refresh jumps to the bottom; an older page causes no scroll.
            if (this.maxId == 0)
                this.activity.scrollToComment(-1);
        }
    }

    /**
     * Reads the backend's answer to a sent comment: the stored comment (the current user's, with the
     * new id), blocked, or a failure.
     */
    static final class SendResponseCallback implements ResponseCallback {
        final CommentSendListener listener;
        final long notzzId;
        final String text;
        final ImageSource source;
        final String tag;

        SendResponseCallback(CommentSendListener listener, long notzzId, String text, ImageSource source, String tag) {
            this.listener = listener;
            this.notzzId = notzzId;
            this.text = text;
            this.source = source;
            this.tag = tag;
        }

        public void onResult(String result) {
            try {
                // A null answer fails to parse and lands in the catch, which reports it as the
                // text "null".
                JSONObject json = new JSONObject(result);
                // blocked is checked before response, so an answer with both true counts as
                // blocked.
                if (json.optBoolean("blocked")) {
                    this.listener.onSenderBlocked();
                } else if (json.optBoolean("response")) {
                    // The comment is built here from the sent text; only its id comes from the
                    // answer, and a missing comment_id throws and is reported as a failure.
                    // createTime is this device's clock in milliseconds.
                    NotzzComment comment = new NotzzComment(this.notzzId).loadCurrentUser();
                    comment.commentId = json.getLong("comment_id");
                    comment.createTime = System.currentTimeMillis();
                    if (this.source == ImageSource.Articon) {
                        comment.image = this.text;
                    } else {
                        comment.message = this.text;
                        // The mention tag is stored in thumbnail.
                        comment.thumbnail = this.tag;
                    }
                    this.listener.onCommentSent(comment);
                } else {
                    // Any other answer, response false included, goes whole to the listener as the
                    // failure message.
                    this.listener.onSendFailed(result);
                }
            } catch (Exception e) {
                this.listener.onSendFailed(String.valueOf(result));
            }
        }
    }

    /**
     * Posts a form to the backend off the main thread and hands the answer (null when none came) to
     * the callback on the main thread.
     */
    static final class PostTask extends AsyncTask<Void, Void, String> {
        final String endpoint;
        final Map<String, String> params;
        final ResponseCallback callback;

        PostTask(String endpoint, Map<String, String> params, ResponseCallback callback) {
            this.endpoint = endpoint;
            this.params = params;
            this.callback = callback;
        }

        protected String doInBackground(Void... voids) {
            // answer is read right after sendPostEncrypt returns, so only a result the callback
            // delivered during that call is returned; otherwise the task returns null.
            final String[] answer = new String[1];
            ServerApi.sendPostEncrypt(ServerApi.serverUrl + this.endpoint, this.params, new ResponseCallback() {
                public void onResult(String str) {
                    answer[0] = str;
                }
            });
            return answer[0];
        }

        protected void onPostExecute(String answer) {
            this.callback.onResult(answer);
        }
    }

    /**
     * OK on the storage notice goes on to the permission request; cancelling it sets the keyboard
     * icon and opens the input instead.
     */
    static final class PermissionNoticeCallback implements LifecycleCallback
    {
        final CommentActivity activity;

        PermissionNoticeCallback(CommentActivity activity)
        {
            this.activity = activity;
        }

        public void start()
        {
            CommentActivity.enterPermissionStage(this.activity, PermissionStage.SecondPermissionCheck);
        }

        public void stop()
        {
            CommentActivity.setButtonIcon(this.activity.stickerButton, R.drawable.keyboard_icon);
            CommentActivity.enterPermissionStage(this.activity, PermissionStage.Keyboard);
        }
    }

    /**
     * Focusable in touch mode is set before requestFocus so focus can be taken in touch mode,
     * including for the performClick calls from onCreate and the keyboard stage.
     */
    static final class InputClickListener implements View.OnClickListener
    {
        final CommentActivity activity;

        InputClickListener(CommentActivity activity)
        {
            this.activity = activity;
        }

        public void onClick(View view)
        {
            this.activity.commentInput.setFocusableInTouchMode(true);
            this.activity.commentInput.requestFocus();
            ((InputMethodManager)this.activity.getSystemService("input_method")).showSoftInput(this.activity.commentInput, 1);
        }
    }

    /**
     * Any dismissal of the popup, by the button, a list touch or a chosen articon, resets the
     * sticker icon.
     */
    static final class StickerIconResetListener implements PopupWindow.OnDismissListener
    {
        final CommentActivity activity;

        StickerIconResetListener(CommentActivity activity)
        {
            this.activity = activity;
        }

        public void onDismiss()
        {
            CommentActivity.setButtonIcon(this.activity.stickerButton, R.drawable.sticker_icon);
        }
    }

    static final class StickerPopupDismisser
        implements DismissListener
    {
        final CommentActivity activity;

        StickerPopupDismisser(CommentActivity activity)
        {
            this.activity = activity;
        }

        public void onDismiss()
        {
            if (this.activity.stickerPopup.isShowing())
                this.activity.stickerPopup.dismiss();
        }
    }
}
