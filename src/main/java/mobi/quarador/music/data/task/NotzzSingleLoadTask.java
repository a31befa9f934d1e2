/*
 * Runs queryNotzzById on a background thread, then on the main thread calls onSuccess with the
 * bean, or onFailure when it is null.
 */
package mobi.quarador.music.data.task;

import android.os.AsyncTask;

import mobi.quarador.music.aws.DynamoManager;
import mobi.quarador.music.standard.domain.NotzzBean;

/**
 * Loads one notzz by id and reports it, or a failure when it no longer exists.
 */
public final class NotzzSingleLoadTask extends AsyncTask<Void, Void, NotzzBean> {
    private final long notzzId;
    private final NotzzLoadCallback callback;

    public NotzzSingleLoadTask(long notzzId, NotzzLoadCallback callback) {
        this.notzzId = notzzId;
        this.callback = callback;
    }

    @Override
    protected NotzzBean doInBackground(Void... params) {
        return DynamoManager.instance.queryNotzzById(notzzId);
    }

    @Override
    protected void onPostExecute(NotzzBean notzzBean) {
        // A null result from the query is the only failure signal, and exactly one callback method
        // runs.
        if (notzzBean != null) {
            callback.onSuccess(notzzBean);
        } else {
            callback.onFailure();
        }
    }
}
