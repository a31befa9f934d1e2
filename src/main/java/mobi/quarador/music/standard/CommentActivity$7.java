package mobi.quarador.music.standard;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import quarador.android.a083seankingston.R;

import mobi.quarador.music.api.CommentSendListener;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.domain.NotzzComment;
import mobi.quarador.music.standard.domain.SuperStarBean;
import mobi.quarador.music.standard.mainView.NotzzFragment;
import mobi.quarador.music.standard.util.comment.CommentCoolDown;

final class CommentActivity$7 implements CommentSendListener
{
    final CommentActivity activity;
    final String text;
    final long userId;
    boolean restoreText;

    CommentActivity$7(CommentActivity activity, String text, long userId)
    {
        this.activity = activity;
        this.text = text;
        this.userId = userId;
    }

    /**
     * The cooldown records the text only once the comment comes back; then the post's list, count
     * and shared gallery are updated.
     */
    public void a(NotzzComment receivedComment)
    {
        CommentCoolDown.getInstance().recordComment(this.text);
        this.activity.notzz.getComments().add(receivedComment);
        this.activity.notzz.setLikeCount(1 + this.activity.notzz.likeCount);
        if (NotzzFragment.galleryAdapter != null) {
            NotzzFragment.galleryAdapter.notifyDataSetChanged();
        }
        // Artist comments skip the super-star bookkeeping entirely.
        if (receivedComment.isArtist()) {}
        else {
            long commenterId = receivedComment.userId;
            long commentId = receivedComment.commentId;
            SuperStarBean starBean = null;
            if (this.activity.superStars.containsKey(commenterId)) {
                starBean = (SuperStarBean) this.activity.superStars.get(commenterId);
            }
            // First comment by this commenter: the bean is built from the post's bagInfo and the
            // saved icon and nickname, then cached by commenter id.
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
            // Reuses the bean's lastComment when present, else builds one for the current user,
            // then stamps it with this comment's id, time and images.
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
            this.activity.commentAdapter.reload();
            // -1 is out of range, so the list scrolls to its last item.
            this.activity.scrollToComment(-1);
        }
    }

    public void a(String message)
    {
        // Failure is logged and a text comment goes back to the input; the cooldown records nothing
        // on this path.
        Log.e("CommentActivity", "onFailed: " + message);
        if (this.restoreText && this.activity.commentInput.length() == 0) this.activity.commentInput.setText(this.text);
    }

    public void a()
    {
        // Shows the block notice with callbacks that do nothing.
        CommentActivity.access$5900(this.activity, this.activity.getResources().getText(R.string.notzz_block_notify).toString(), new CommentActivity$7$1(this));
    }
}
