/*
 * Applies a star count change to one source user and to the adapter's comment bean, then refreshes
 * the comment list, the gallery and the hearts counter.
 */
package mobi.quarador.music.standard.mainView.adapter;

import android.app.Activity;
import android.widget.TextView;

import quarador.android.a083seankingston.R;

import java.util.List;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.domain.SuperStarBean;
import mobi.quarador.music.standard.mainView.NotzzFragment;
import mobi.quarador.music.standard.util.ServerApi;
import mobi.quarador.music.standard.util.StarCountListener;

final class StarCountUpdater implements StarCountListener {
    private final CommentAdapter adapter;
    final int position;
    final SuperStarBean sourceUser;

    StarCountUpdater(CommentAdapter adapter, SuperStarBean sourceUser, int position) {
        this.adapter = adapter;
        this.sourceUser = sourceUser;
        this.position = position;
    }

    @Override
    public final void onStarCountChanged(int delta) {
        // The same delta moves both counts: with starCount 5, commentCount 10 and delta 2 they
        // become 7 and 12.
        int starCount = this.sourceUser.starCount + delta;
        int heartCount = this.adapter.commentBean.commentCount + delta;

        this.sourceUser.starCount = starCount;
        this.adapter.commentBean.setCommentCount(heartCount);
        // When the user is the signed-in app user, the bean's type field takes the new star count.
        if (sourceUser.userId == SysApplication.userId) {
            this.adapter.commentBean.type = starCount;
        }

        boolean refresh = false;
        List<SuperStarBean> superStarList = this.adapter.commentBean.superStars;
        int oldIndex = superStarList.indexOf(this.sourceUser);
        // Sorting is skipped when the user is first (0) or absent (-1). Otherwise a full reload
        // happens only if sorting moved the user to a lower index, for example from 3 to 2.
        if (oldIndex > 0) {
            this.adapter.commentBean.sortSuperStars();
            refresh = this.adapter.commentBean.superStars.indexOf(this.sourceUser) < oldIndex;
        }

        if (refresh) {
            this.adapter.reload();
            // A reload can shorten the list, so an expanded position past its size is cleared.
            if (this.position > this.adapter.comments.size()) {
                this.adapter.expandedPosition = -1;
            }
        } else {
            this.adapter.notifyDataSetChanged();
        }

        // The gallery is refreshed only if it exists; the cast that follows requires
        // adapter.context to be an Activity.
        if (NotzzFragment.galleryAdapter != null) {
            NotzzFragment.galleryAdapter.notifyDataSetChanged();
        }

        ((TextView) ((Activity) this.adapter.context).findViewById(R.id.hearts_counter)).setText(ServerApi.getHeartCount());
    }
}
