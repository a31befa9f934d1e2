/*
 * Click handler for a mention link shown on the feed page. It records the mention twice through
 * AnalyticsEvents, then opens the reply page in mention mode with the comment feed type, this
 * notzz id and the mention text.
 */
package mobi.quarador.music.standard.mainView.adapter;

import android.view.View;

import mobi.quarador.music.standard.FeedType;
import mobi.quarador.music.standard.domain.NotzzComment;
import mobi.quarador.music.standard.mainView.NotzzFragment;
import mobi.quarador.music.standard.util.analytics.AnalyticsEvents;

final class FeedMentionClickListener implements View.OnClickListener {
    final CommentAdapter adapter;
    final NotzzComment comment;
    final long notzzId;
    final String mentionText;

    FeedMentionClickListener(CommentAdapter adapter, NotzzComment comment, long notzzId, String mentionText) {
        this.adapter = adapter;
        this.comment = comment;
        this.notzzId = notzzId;
        this.mentionText = mentionText;
    }

    @Override
    public final void onClick(View v) {
        // The keyed record goes first, under the same event and value names the comment handler
        // uses, and is followed by the mention event.
        AnalyticsEvents opener = AnalyticsEvents.peekInstance();
        opener.writeData("Mentioned_In_Feed_Page_Comment", "Auto_Mentioned");
        AnalyticsEvents.peekInstance().sendMentionedInFeed();
        NotzzFragment.openReplyPage(adapter.context, this.comment, true, FeedType.COMMENT, this.notzzId, this.mentionText);
    }
}
