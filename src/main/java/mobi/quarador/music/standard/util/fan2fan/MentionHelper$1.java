package mobi.quarador.music.standard.util.fan2fan;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import mobi.quarador.music.standard.mainView.NotzzFragment;
import mobi.quarador.music.standard.util.analytics.AnalyticsEvents;

/**
 * Clickable span on a mentioned name. Only kind 2 with a non-null NotzzFragment.currentNotzz
 * reacts; any other click does nothing.
 */
final class MentionHelper$1 extends ClickableSpan
{

    final long userId;

    final CharSequence mentionText;

    final int kind;

    final MentionHelper helper;

    MentionHelper$1(MentionHelper helper2, int i, long l, CharSequence sequence)
    {
        super();
        helper = helper2;
        kind = i;
        userId = l;
        mentionText = sequence;
    }

    public final void onClick(View view)
    {
        if (kind == 2 && NotzzFragment.currentNotzz != null)
        {
            // The analytics events are sent before the helper call. userId is passed twice, as
            // shown.
            AnalyticsEvents.peekInstance();
            AnalyticsEvents.writeData("Mentioned_In_Feed_Page_Comment", "Click_User_Name");
            AnalyticsEvents.peekInstance();
            AnalyticsEvents.sendMentionedInFeed();
            helper.startMentionTask(userId, NotzzFragment.currentNotzz.notzzId, mentionText, userId);
        }
    }


    public final void updateDrawState(TextPaint paint)
    {
        // Not calling super keeps the text's own colour instead of the link colour.
        paint.setFakeBoldText(true);
        paint.setUnderlineText(false);
    }
}
