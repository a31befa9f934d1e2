/*
 * Toggles how many top fans the comment adapter shows below its comments. While `expanded` is
 * true, each click inserts up to three more fans from `commentBean.superStars` ahead of those
 * already in `topFans`; when none remain, the bar switches to the "less" text. The next click
 * trims `topFans` back to three and restores the "more" text. The holder edits the adapter's
 * `topFans` and `expandedPosition` directly. It then notifies the adapter of the changed range,
 * which begins at adapter position `comments.size() + 2`.
 */
package mobi.quarador.music.standard.mainView.notzz;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import quarador.android.a083seankingston.R;

import java.util.List;

import mobi.quarador.music.standard.domain.SuperStarBean;
import mobi.quarador.music.standard.mainView.adapter.CommentAdapter;
import mobi.quarador.music.standard.util.analytics.AnalyticsEvents;

public final class CommentSuperBarViewHolder extends RecyclerView.ViewHolder {
    public final TextView barMessage;
    /**
     * True means the next click adds fans; false means the next click trims the list back to
     * three.
     */
    public boolean expanded = true;

    public CommentSuperBarViewHolder(final CommentAdapter adapter, final View view) {
        super(view);
        this.barMessage = (TextView) view.findViewById(R.id.comment_super_bar_message);
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                AnalyticsEvents.calcData("Count");
                if (expanded) {
                    // show up to three more top fans above the ones already listed
                    boolean hasMore = false;
                    if (adapter.commentBean != null && adapter.commentBean.superStars != null) {
                        final List<SuperStarBean> likeCount = adapter.commentBean.superStars;
                        final int total = likeCount.size();
                        final int shown = adapter.topFans.size();
                        if (total > shown) {
                            // Takes the next slice of at most three. With 10 superStars and 3
                            // shown, the slice is indexes 3 to 6; with 5 and 3 shown, `end` 6 is
                            // capped at 5 and only 2 are added.
                            final int end = shown + 3;
                            final List<SuperStarBean> subList = likeCount.subList(shown, (end > total) ? total : end);
                            // Numbering is 1-based and continues after the fans already shown, so
                            // the first new fan gets rank `shown + 1`.
                            final int index = shown + 1;
                            final List<SuperStarBean> numberFans = adapter.numberFans(index, subList);
                            final int added = numberFans.size();
                            // Fans follow the comments plus one extra row. With 4 comments,
                            // `headerCount` is 5 and the new rows are announced starting at
                            // position 6.
                            final int headerCount = adapter.comments.size() + 1;
                            // An expanded row that lies after the inserted block moves down by the
                            // number of inserted rows.
                            if (adapter.expandedPosition > headerCount) {
                                adapter.expandedPosition += added;
                            }
                            // New fans go to the front of `topFans`, so the trim branch, which
                            // removes from index 0, takes them out first.
                            adapter.topFans.addAll(0, numberFans);
                            adapter.notifyItemRangeInserted(headerCount + 1, added);
                            if (shown + added < total) {
                                hasMore = true;
                            }
                        } else if (shown < total) {
                            hasMore = true;
                        }
                    }
                    // Once every superStar is listed, the bar stops offering more and the next
                    // click collapses.
                    if (!hasMore) {
                        expanded = false;
                        barMessage.setText(R.string.comment_super_bar_message_less);
                    }
                } else {
                    // shrink the list back to three top fans
                    final int headerCount = adapter.comments.size() + 1;
                    int removed = 0;
                    // Removing from the front drops the most recently inserted fans. With 9 fans,
                    // 6 are removed and the original 3 stay.
                    while (adapter.topFans.size() > 3) {
                        adapter.topFans.remove(0);
                        ++removed;
                    }
                    // With `headerCount` 5 and 6 removed rows, an expanded position of 14 becomes
                    // 8, while a position of 8 lay inside the removed block and is reset to -1.
                    if (adapter.expandedPosition > headerCount) {
                        if (adapter.expandedPosition > headerCount + removed) {
                            adapter.expandedPosition -= removed;
                        } else {
                            adapter.expandedPosition = -1;
                        }
                    }
                    // Nothing is announced when the list already held three fans or fewer.
                    if (removed > 0) {
                        adapter.notifyItemRangeRemoved(headerCount + 1, removed);
                    }
                    barMessage.setText(R.string.comment_super_bar_message_more);
                    expanded = true;
                }
            }
        });
    }
}
