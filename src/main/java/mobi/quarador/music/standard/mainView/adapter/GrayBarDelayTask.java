/*
 * Waits a quarter second off the UI thread. Then, if the notzz is not yet marked liked in
 * likeStates, it marks it and toggles the gray bar through the LikeClickListener.
 */
package mobi.quarador.music.standard.mainView.adapter;

import android.os.AsyncTask;
import android.view.View;

final class GrayBarDelayTask extends AsyncTask<Object, Void, Object> {
    final LikeClickListener outer;
    final View view;

    GrayBarDelayTask(LikeClickListener outer, View view) {
        this.outer = outer;
        this.view = view;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        try {
            Thread.sleep(250);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected final void onPostExecute(Object result) {
        super.onPostExecute(result);
        // get returns null for an unknown id, so the id must already be in the map, or unboxing
        // throws.
        if (!outer.listOuter.likeStates.get(outer.notzzId)) {
            outer.listOuter.likeStates.put(outer.notzzId, true);
            outer.toggleGrayBar(view);
        }
    }
}
