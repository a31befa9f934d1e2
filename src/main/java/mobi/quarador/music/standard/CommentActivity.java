package mobi.quarador.music.standard;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import quarador.android.a083seankingston.R;

import mobi.quarador.music.api.CommentSendListener;
import mobi.quarador.music.api.ImageSource;
import mobi.quarador.music.standard.domain.NotzzBean;
import mobi.quarador.music.standard.domain.NotzzComment;
import mobi.quarador.music.standard.domain.SuperStarBean;
import mobi.quarador.music.standard.listener.DismissListener;
import mobi.quarador.music.standard.mainView.NotzzFragment;
import mobi.quarador.music.standard.mainView.adapter.CommentAdapter;
import mobi.quarador.music.standard.popup.PopupPanel;
import mobi.quarador.music.standard.util.ResponseCallback;
import mobi.quarador.music.standard.util.ServerApi;
import mobi.quarador.music.standard.util.fan2fan.MentionHelper;

/**
 * Comments of NotzzFragment.currentNotzz: the list (newest at the bottom, older pages on "see
 * more") and the input bar sending text or an articon to the backend.
 */
public class CommentActivity extends BaseActivity {
    /** Set while a page of comments loads; the header offers no "see more" meanwhile. */
    public static boolean isLocked;

    NotzzBean notzz;
    EditText commentInput;
    ImageView stickerButton;
    ImageView sendButton;
    LinearLayout inputBar;
    LinearLayout stickerBar;
    PopupPanel stickerPopup;
    CommentAdapter commentAdapter;
    RecyclerView commentList;
    Map<Long, SuperStarBean> superStars = new HashMap<>();
    Dialog noticeDialog;
    ServerApi serverApi;
    PermissionStage permissionStage = PermissionStage.FirstPermissionCheck;
    DismissListener dismissListener = new CommentActivity$20(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getLayoutInflater().inflate(R.layout.comment_main, contentFrame);
        setupHeader(false, "", R.drawable.menu_back);
        serverApi = settings;
        notzz = NotzzFragment.currentNotzz;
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
        commentList.setOnTouchListener(new CommentActivity$4(this));

        stickerPopup = new PopupPanel(inputBar, this, true);
        stickerPopup.fileChooserListener = new CommentActivity$1(new CommentActivity$2(this));
        stickerPopup.setOnDismissListener(new CommentActivity$19(this));
        stickerButton.setOnClickListener(new CommentActivity$3(this));
        commentInput.setOnClickListener(new CommentActivity$18(this));
        sendButton.setOnClickListener(new CommentActivity$10(this));
        MentionHelper.getInstance().bindTo(commentInput, this);
        if (getIntent().hasExtra("mentionUserId")) {
            MentionHelper.getInstance().insertMention(getIntent().getLongExtra("mentionUserId", 0), getIntent().getStringExtra("mentionName"), commentInput);
        } else if (getIntent().getBooleanExtra("isPopupKeyboard", false)) {
            commentInput.performClick();
        }
        // Reading the articons needs storage access: a notice explains before it is asked for.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            access$5900(this, getString(R.string.articon_dialog_message), new CommentActivity$17(this));
        }
        loadComments(0);
    }

    /** Loads the page of comments older than maxId; 0 loads the newest page in place of the shown ones. */
    void loadComments(final long maxId) {
        if (isLocked)
            return;
        isLocked = true;
        new CommentActivity$11(this, maxId).execute();
    }

    public void loadMore() {
        List<NotzzComment> comments = notzz.getComments();
        loadComments(comments.isEmpty() ? 0 : comments.get(0).commentId);
    }

    /** Back from a comment's replies with a reply deleted or liked: the comments load again with their counts. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == FeedType.REPLY.code && resultCode == RESULT_OK)
            loadComments(0);
    }

    public void onReplyExpanded(int position) {
        scrollToComment(position);
    }

    void scrollToComment(int position) {
        commentList.post(new CommentActivity$6(this, position));
    }

    void dismissStickerPopup() {
        dismissListener.onDismiss();
    }

    static void access$2300(ImageView button, int drawable) {
        button.setImageResource(drawable);
    }

    /** The second check asks for storage access; the keyboard stage opens the input. */
    static void access$6400(CommentActivity activity, PermissionStage stage) {
        activity.permissionStage = stage;
        if (stage == PermissionStage.SecondPermissionCheck)
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, FeedType.COMMENT.code);
        else if (stage == PermissionStage.Keyboard)
            activity.commentInput.performClick();
    }

    /** A locked articon is looked up on the server; its reward opens through CommentActivity$5. */
    static void access$5600(CommentActivity activity, String articonName) {
        new StickerCheckTask(activity, new CommentActivity$5(activity)).execute(new String[]{articonName});
    }

    static void access$7500(CommentActivity activity) {
        ((InputMethodManager) activity.getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(activity.commentInput.getWindowToken(), 0);
    }

    static void access$5900(CommentActivity activity, String message, LifecycleCallback callback) {
        activity.noticeDialog = new AlertDialog.Builder(activity).setMessage(message)
                .setPositiveButton(R.string.ok, null).setOnCancelListener(new CommentActivity$9(activity, callback)).show();
        ((AlertDialog) activity.noticeDialog).getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new CommentActivity$8(activity, callback));
    }

    /**
     * Sends the text, or with an Articon source the articon's file name, as a comment on the notzz
     * (/EMS/dmo_ntz_c_upload). The answer carries the new comment's id, or blocked for a blocked fan.
     */
    static void access$4800(CommentActivity activity, final long notzzId, final String text, final ImageSource source, String imageUrl) {
        final CommentActivity$7 listener = new CommentActivity$7(activity, text, notzzId);
        listener.restoreText = source != ImageSource.Articon;
        final Map<String, String> params = new HashMap<>();
        params.put("account", activity.preferences.getString("userAccount", ""));
        params.put("packagename", activity.getPackageName());
        params.put("notzz_id", String.valueOf(notzzId));
        if (source == ImageSource.Articon) {
            params.put("image", text);
        } else {
            params.put("message", text);
            params.put("tag", MentionHelper.getInstance().composeComment(text).optString("msg"));
        }
        sendPost("/EMS/dmo_ntz_c_upload", params, new CommentActivity$12(listener, notzzId, text, source, params.get("tag")));
    }

    /** Posts off the main thread and hands the answer (null when none came) to the callback there. */
    static void sendPost(final String endpoint, final Map<String, String> params, final ResponseCallback callback) {
        new CommentActivity$13(endpoint, params, callback).execute();
    }
}
