package mobi.quarador.music.standard;

import mobi.quarador.music.standard.util.ResponseCallback;

/**
 * Stores the fetched detail so onPostExecute can open the detail screen.
 */
final class MainActivity$13$1 implements ResponseCallback {
    final MainActivity$13 task;

    MainActivity$13$1(MainActivity$13 task) {
        this.task = task;
    }

    @Override
    public final void onResult(String rewardDetail) {
        task.rewardDetail = rewardDetail;
    }
}
