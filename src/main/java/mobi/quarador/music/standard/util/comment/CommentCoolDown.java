/*
 * Limits how often comments can be posted, using two checks. The first rejects a repeat of the
 * last recorded text within sameContentTime. The second rejects when a full window of contentLimit
 * records spans no more than coolDownTime. Callers call isCommentAllowed before posting and
 * recordComment after, because only recorded comments feed the checks. A rejection shows a banner
 * found in the activity's view tree and dims the share and photo buttons. A Timer then restores
 * them on the UI thread after the matching delay. The singleton reads its limits from
 * ConfigManager once, when the class is loaded.
 */
package mobi.quarador.music.standard.util.comment;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import quarador.android.a083seankingston.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import mobi.quarador.music.config.ConfigManager;
import mobi.quarador.music.standard.util.CommonUtils;
import mobi.quarador.music.standard.util.analytics.AnalyticsEvents;

public final class CommentCoolDown {

    private static CommentCoolDown instance = new CommentCoolDown();

    public static CommentCoolDown getInstance () {
        return instance;
    }

    /**
     * These defaults are replaced in the constructor by ConfigManager values. All three times are
     * in milliseconds.
     */
    private long intervalCoolDownTime = 60000;
    private long intervalContextTime = 4000;
    private long coolingTime = 30000;

    private int coolDownLimitCount = 5;
    List<CommentRecord> recentComments;
    LinearLayout coolDownLayout;

    private final int limitReachedType = 0;
    private final int duplicateType = 1;


    private final float dimAlpha = 0.5f;
    private final float fullAlpha = 1.0f;


    /**
     * Runs once, from the static instance initializer. The three time limits are converted with
     * intValue before being widened into the long fields.
     */
    private CommentCoolDown () { //avoid another class calling constructor of this class
        new StringBuilder().append("coolDownLimitContent = ").append(ConfigManager.config.commentInterval.contentLimit);
        new StringBuilder().append("intervalCoolDownTime = ").append(ConfigManager.config.commentInterval.coolDownTime);
        new StringBuilder().append("intervalContextTime = ").append(ConfigManager.config.commentInterval.sameContentTime);
        new StringBuilder().append("coolingTime = ").append(ConfigManager.config.commentInterval.contentLimitCoolingTime);

        coolDownLimitCount = ConfigManager.config.commentInterval.contentLimit;
        intervalCoolDownTime = ConfigManager.config.commentInterval.coolDownTime.intValue();
        intervalContextTime = ConfigManager.config.commentInterval.sameContentTime.intValue();
        coolingTime = ConfigManager.config.commentInterval.contentLimitCoolingTime.intValue();
    }


    public final boolean isCommentAllowed (String comment, final Activity activity, final EditText commentEditText, final ImageView shareImageButton, final ImageView photoSelectButton) {
        boolean allowed = true;
        // Example: the last record is "hi" saved 3000 ms ago and sameContentTime is 4000, so a new
        // "hi" counts as repeated. An empty comment or an empty history is never treated as
        // repeated.
        final boolean repeated = !TextUtils.isEmpty(comment)
                ? recentComments != null && !recentComments.isEmpty()
                    ? comment.equals(recentComments.get(recentComments.size() - 1).content)
                        ? System.currentTimeMillis() - recentComments.get(recentComments.size() - 1).timestamp < intervalContextTime
                            ? true
                            : false
                        : false
                    : false
                : false;



        if (!repeated) {
            // Hides any banner left from an earlier rejection before the rate check runs.
            if (coolDownLayout != null && coolDownLayout.getVisibility() == View.VISIBLE) coolDownLayout.setVisibility(View.GONE);


            // Checked only when the list is full. Example: limit 5 and coolDownTime 60000. If the
            // first record is at 0 and the fifth at 50000, the span of 50000 is not over 60000, so
            // the comment is rejected. A span of 70000 would allow it. The check uses the stored
            // timestamps, not the current time.
            final boolean tooMuch = recentComments != null && recentComments.size() == coolDownLimitCount
                    ? recentComments.get(coolDownLimitCount - 1).timestamp - recentComments.get(0).timestamp > intervalCoolDownTime
                        ? false
                        : true
                    : false;

            if (tooMuch) {
                allowed = false;
                showCoolDownMessage(activity, commentEditText, limitReachedType, shareImageButton, photoSelectButton);
                AnalyticsEvents.calcDataValue("Too_Many_Comments_At_Once", "1");
            }
        } else {
            allowed = false;
            showCoolDownMessage(activity, commentEditText, duplicateType, shareImageButton, photoSelectButton);
            AnalyticsEvents.calcDataValue("The_Same_Comment","1");
        }

        // Sent after every check, whether the comment was allowed or not.
        AnalyticsEvents.sendCoolDown();

        return allowed;
    }

    /**
     * Looks up the banner views from the root view of commentEditText, so that layout must contain
     * cool_down_linear_layout, ico_clear and cool_down_wording. The displayed delay is whole
     * seconds from integer division: 30000 gives 30.
     */
    private void showCoolDownMessage(final Activity activity, EditText commentEditText, int type, final ImageView shareImageButton, final ImageView photoSelectButton) {
        final View view = commentEditText.getRootView();
        coolDownLayout = (LinearLayout) view.findViewById(R.id.cool_down_linear_layout);
        coolDownLayout.setBackgroundResource(R.color.color_playlist_background);
        coolDownLayout.setVisibility(View.VISIBLE);

        final ImageView clearButton = (ImageView) view.findViewById(R.id.ico_clear);
        CommonUtils.expandTouchArea(clearButton, 100, 100, 100, 100);
        view.findViewById(R.id.ico_warning);
        final TextView messageTextView = (TextView) view.findViewById(R.id.cool_down_wording);
        messageTextView.setTextColor(activity.getResources().getColor(R.color.color_local_video_content));

        switch (type) {
            case limitReachedType :
                messageTextView.setText(String.format(activity.getString(R.string.cool_down_wording), coolingTime / 1000));
                break;
            case duplicateType :
                messageTextView.setText(String.format(activity.getString(R.string.same_content_wording), intervalContextTime / 1000));
                break;
        }
        clearButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                coolDownLayout.setVisibility(View.GONE);
            }
        });

        // A limit rejection waits coolingTime. A duplicate waits intervalContextTime, the same
        // value shown in its message.
        long pendingTime = 0;
        switch (type) {
            case limitReachedType:
                pendingTime = coolingTime;
                break;
            case duplicateType:
                pendingTime = intervalContextTime;
        }

        shareImageButton.setAlpha(dimAlpha);
        photoSelectButton.setAlpha(dimAlpha);
        final boolean limitReached = type == limitReachedType;
        // Each rejection creates its own Timer. The task cancels the Timer when it fires, so the
        // Timer's thread ends after this single run.
        final Timer coolDownTimer = new java.util.Timer();
        coolDownTimer.schedule(new TimerTask() {
            public void run() {
               coolDownTimer.cancel();
               activity.runOnUiThread(new java.lang.Runnable() {
                   @Override
                   public void run() {
                       shareImageButton.setAlpha(fullAlpha);
                       photoSelectButton.setAlpha(fullAlpha);
                       coolDownLayout.setVisibility(View.GONE);
                       // After a limit rejection the oldest record is dropped. This leaves the
                       // list below contentLimit, so the next check does not see a full window.
                       if (limitReached && recentComments != null && !recentComments.isEmpty()) recentComments.remove(0);
                   }
               });
            }
        }, pendingTime);
    }

    /**
     * Creates the list on first use. Once the list is full, the oldest record is removed before
     * the new one is appended, so the newest record stays last for the repeat check.
     */
    public final void recordComment (String comment) {
        if(recentComments == null) {
            recentComments = new ArrayList<>();
        }

        if (recentComments.size() == coolDownLimitCount) recentComments.remove(0);

        CommentRecord commentRecord = new CommentRecord(this);

        commentRecord.content = comment;
        commentRecord.timestamp = System.currentTimeMillis();

        recentComments.add(commentRecord);
    }


}
