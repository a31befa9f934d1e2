package mobi.quarador.music.standard;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.File;
import java.util.regex.Pattern;

import mobi.quarador.music.api.ImageSource;
import mobi.quarador.music.standard.listener.FileChooserListener;
import mobi.quarador.music.standard.util.comment.CommentCoolDown;

final class CommentActivity$2 implements FileChooserListener
{
    final CommentActivity activity;

    CommentActivity$2(CommentActivity paramCommentActivity)
    {
        this.activity = paramCommentActivity;
    }

    public void onFileChosen(File paramFile)
    {
        // The popup closes before any check, so it is gone even on the early return below.
        this.activity.dismissStickerPopup();
        String artName = paramFile.getName();
        ImageSource sourceType = ImageSource.Articon;
        String ImgUrl = null;
        // Full-name match, e.g. "a123abc_01_02_03_1_45.png": such files go straight to access$5600
        // and skip the cooldown check.
        if (Pattern.compile("^a\\d{3}\\w+_\\d{2}_\\d{2}_\\d{2}_1_\\d+\\.png$").matcher(artName).find())
        {
            CommentActivity.access$5600(this.activity, artName);
            return;
        }
        CommentCoolDown commentCoolDown = CommentCoolDown.getInstance();
        CommentActivity localCommentActivity = this.activity;
        EditText localEditText = this.activity.commentInput;
        ImageView localImageView1 = this.activity.stickerButton;
        ImageView localImageView2 = this.activity.sendButton;
        LinearLayout localLinearLayout1 = this.activity.inputBar;
        LinearLayout localLinearLayout2 = this.activity.stickerBar;
        // A refused comment ends here and nothing is sent.
        if (!commentCoolDown.isCommentAllowed(artName, localCommentActivity, localEditText, localImageView1, localImageView2))
            return;
        // ImgUrl stays null; the file name is sent with an Articon source.
        CommentActivity.access$4800(this.activity, this.activity.notzz.notzzId, artName, sourceType, ImgUrl);
    }
}
