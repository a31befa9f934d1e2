/*
 * Finishes LastCommentTask when that task had to fetch the notzz itself. On success the loaded
 * bean becomes the current notzz and the comment page opens with the task's saved arguments. On
 * failure a short toast shows instead.
 */
package mobi.quarador.music.standard.mainView;

import android.widget.Toast;

import quarador.android.a083seankingston.R;

import mobi.quarador.music.data.task.NotzzLoadCallback;
import mobi.quarador.music.standard.domain.NotzzBean;
import mobi.quarador.music.standard.util.extendobject.ToastUtils;

final class LastCommentCallback implements NotzzLoadCallback {
    final LastCommentTask task;

    LastCommentCallback(LastCommentTask task) {
        this.task = task;
    }

    @Override
    public void onSuccess(NotzzBean notzzBean) {
        // Set before opening, so the shared current notzz matches notzzId.
        NotzzFragment.currentNotzz = notzzBean;
        NotzzFragment.openCommentPage(task.context, task.notzzId, task.popupKeyboard, task.feedType,
                task.mentionUserId, task.mentionName);
    }

    @Override
    public void onFailure() {
        ToastUtils.makeCustomToast(
                task.context,
                task.context.getString(R.string.notzz_post_delete),
                Toast.LENGTH_SHORT).show();
    }
}
