/*
 * Waits one second in the background, then calls setLikeVisuals with false for the
 * LikeClickListener's view.
 */
package mobi.quarador.music.standard.mainView.adapter;

import android.os.AsyncTask;
import android.view.View;

final class LikeShowDelayTask extends AsyncTask<Object, Void, Object> {
    final LikeClickListener outer;
    final View view;

    /**
     * Set after the sleep, interrupted or not; a cancelled task skips onPostExecute, so no reset
     * runs.
     */
    boolean shown = false;

    LikeShowDelayTask(LikeClickListener outer, View view) {
        this.outer = outer;
        this.view = view;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e1) {
            e1.printStackTrace();
        }
        shown = true;
        return null;
    }

    @Override
    protected final void onPostExecute(Object result) {
        super.onPostExecute(result);
        if (shown) {
            outer.setLikeVisuals(view, false);
        }
    }
}
