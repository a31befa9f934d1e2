/*
 * Fetches the first super user of a notzz with `DynamoManager.queryFirstSuperUser2` off the main
 * thread. `onPostExecute` then hands the result to the listener, even when it is null.
 * `NotzzViewHolder` uses it to fill its source-user cache before showing the boost popup.
 */
package mobi.quarador.music.standard.mainView.notzz;

import android.os.AsyncTask;

import mobi.quarador.music.aws.DynamoManager;
import mobi.quarador.music.standard.domain.SuperStarBean;

final class FirstFanTask2 extends AsyncTask {
    private FirstFanListener callback;
    final NotzzViewHolder owner;

    public FirstFanTask2(final NotzzViewHolder owner, final FirstFanListener callback) {
        super();
        this.owner = owner;
        this.callback = callback;
    }

    protected final Object doInBackground(final Object[] array) {
        // The caller must pass a `Long[]` holding the notzz id at index 0; any other array type
        // fails this cast.
        return DynamoManager.instance.queryFirstSuperUser2(((Long[]) array)[0]);
    }

    protected final void onPostExecute(final Object o) {
        final SuperStarBean firstFan = (SuperStarBean) o;
        if (this.callback != null) {
            this.callback.onFirstFanLoaded(firstFan);
        }
    }
}
