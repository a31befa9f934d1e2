/*
 * Fetches the first fan of a post off the main thread and hands it to a callback. doInBackground
 * queries DynamoManager with the post id passed to execute. onPostExecute runs on the main thread
 * and forwards the result, which may be null, when a callback was given.
 */
package mobi.quarador.music.standard.mainView.notzz;

import android.os.AsyncTask;

import mobi.quarador.music.aws.DynamoManager;
import mobi.quarador.music.standard.domain.SuperStarBean;

final class FirstFanTask extends AsyncTask<Long, Void, SuperStarBean> {

    protected final SuperStarBean doInBackground(Long... args) {
        return (DynamoManager.instance.queryFirstSuperUser2(args[0]));
    }

    protected final void onPostExecute(SuperStarBean result) {
        SuperStarBean firstFan = result;

        new StringBuilder()
            .append("firstFan:")
            .append(firstFan);
        if (this.callback != null)
            this.callback.onFirstFan(firstFan);
    }

    public FirstFanTask(ActionViewHolder holder, FanCallback callback) {
        super();
        this.holder = holder;
        this.callback = callback;
    }

    private FanCallback callback;

    final ActionViewHolder holder;
}
