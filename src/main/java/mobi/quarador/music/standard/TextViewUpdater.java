/*
 * Runnable that writes the current heart count from MainActivity's preferences into the given
 * TextView, and does nothing if that view is null.
 */
package mobi.quarador.music.standard;

import android.widget.TextView;

import mobi.quarador.music.standard.util.ServerApi;

final class TextViewUpdater implements Runnable {
    final MainActivity mainActivity;
    private TextView textView;

    public TextViewUpdater(MainActivity activity, TextView hearts_counter) {
        this.mainActivity = activity;
        this.textView = hearts_counter;
    }

    /**
     * The count is read from preferences on each run, so a posted updater shows the value current
     * when it runs.
     */
    public final void run() {
        if (this.textView != null) {
            TextView textView = this.textView;
            ServerApi serverApi = this.mainActivity.prefUtil;
            textView.setText(ServerApi.getHeartCount(this.mainActivity.preferences));
        }
    }
}
