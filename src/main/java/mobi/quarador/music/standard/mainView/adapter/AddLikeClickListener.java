/*
 * Click handler that requests a like for the adapter's comment bean, guarded by the adapter's
 * shared isLoading flag.
 */
package mobi.quarador.music.standard.mainView.adapter;

import android.view.View;

import mobi.quarador.music.standard.domain.SuperStarBean;

final class AddLikeClickListener implements View.OnClickListener {
    final CommentAdapter adapter;
    final SuperStarBean sourceUser;

    AddLikeClickListener(CommentAdapter adapter, SuperStarBean sourceUser) {
        this.adapter = adapter;
        this.sourceUser = sourceUser;
    }

    @Override
    public final void onClick(View v) {
        CommentAdapter adapter = this.adapter;
        SuperStarBean sourceUser = this.sourceUser;
        // Only one like request at a time
        if (!adapter.isLoading) {
            adapter.isLoading = true;
            // Setting the flag before the task starts makes repeat taps do nothing until the flag
            // is cleared; the notzz id is passed as the task's single string argument.
            new AddLikeTask(adapter, sourceUser).execute(new String[]{String.valueOf(adapter.commentBean.notzzId)});
        }
    }
}
