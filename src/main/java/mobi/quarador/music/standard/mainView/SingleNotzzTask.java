/*
 * Loads one notzz by id for loadSingleNotzz and opens it on its own page. While it runs,
 * preloading is set, which holds off preloadNotzz and loadNotzzHistory, and the progress bar is
 * shown. onPostExecute hides the bar, then either stores the bean as currentNotzz and starts
 * NotzzSinglePageActivity, or shows a short toast when nothing came back.
 */
package mobi.quarador.music.standard.mainView;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import quarador.android.a083seankingston.R;

import mobi.quarador.music.aws.DynamoManager;
import mobi.quarador.music.standard.NotzzSinglePageActivity;
import mobi.quarador.music.standard.domain.NotzzBean;
import mobi.quarador.music.standard.util.extendobject.ToastUtils;

final class SingleNotzzTask extends AsyncTask<Long, Void, NotzzBean> {
    private final Context context;

    SingleNotzzTask(Context context) {
        this.context = context;
    }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            NotzzFragment.preloading = true;
            if (NotzzFragment.progressBar != null && NotzzFragment.progressBar.getVisibility() != View.VISIBLE) {
                NotzzFragment.progressBar.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected NotzzBean doInBackground(Long... params) {
            // params[0] is the id passed by loadSingleNotzz.
            return DynamoManager.instance.queryNotzzById(params[0]);
        }

        @Override
        protected void onPostExecute(NotzzBean result) {
            super.onPostExecute(result);

            if (NotzzFragment.progressBar != null) {
                NotzzFragment.progressBar.setVisibility(View.GONE);
            }

            if (result != null) {
                NotzzFragment.currentNotzz = result;
                Intent intent = new Intent(context, NotzzSinglePageActivity.class);
                // NEW_TASK lets the page start from a context that is not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else {
				ToastUtils.makeCustomToast(context,
						 context.getString(R.string.notzz_post_delete),
						 Toast.LENGTH_SHORT).show();
            }
            // Cleared on both outcomes so that history and preload loads are not held off
            // afterwards.
            NotzzFragment.preloading = false;
        }
}
