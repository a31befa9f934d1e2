/*
 * Long-press handler that opens one comment's option row and makes it the adapter's single open
 * row, or closes the row if it is already open.
 */
package mobi.quarador.music.standard.mainView.adapter;

import android.view.View;
import android.widget.LinearLayout;

import mobi.quarador.music.standard.mainView.notzz.CommentViewHolder2;

final class LongPressListener implements View.OnLongClickListener {
    final CommentAdapter adapter;
    final LinearLayout optionLayout;
    final CommentViewHolder2 holder;
    final boolean ownComment;
    final boolean locked;

    LongPressListener(CommentAdapter adapter, LinearLayout optionLayout, CommentViewHolder2 holder, boolean ownComment, boolean locked) {
        this.adapter = adapter;
        this.optionLayout = optionLayout;
        this.holder = holder;
        this.ownComment = ownComment;
        this.locked = locked;
    }

    @Override
    public final boolean onLongClick(View v) {
        // Opening first calls showTime on the previously tracked holder. It then allows editing
        // only for the user's own unlocked comment and records this holder as current.
        if (this.optionLayout.getVisibility() != View.VISIBLE) {
            if (this.adapter.holder != null) {
                this.adapter.holder.showTime();
            }
            holder.setEditMode(ownComment && !locked);
            this.adapter.holder = this.holder;
        } else {
            this.holder.showTime();
        }
        // Returning true consumes the long press, so no click is delivered after it.
        return true;
    }
}
