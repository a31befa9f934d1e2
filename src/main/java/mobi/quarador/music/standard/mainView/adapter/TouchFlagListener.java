/*
 * On any touch of a registered ad view, writes FREQ_UTIL_FLAG as 1 to the app preferences with a
 * synchronous commit. Returning false lets the touch go on to the ad's own click handling. The
 * same flag is set before the login screens.
 */
package mobi.quarador.music.standard.mainView.adapter;

import android.view.MotionEvent;
import android.view.View;

import mobi.quarador.music.standard.application.SysApplication;

// Flags a touch on the native ad
final class TouchFlagListener implements View.OnTouchListener {
    final NotzzListAdapter outer;

    TouchFlagListener(NotzzListAdapter outer) {
        this.outer = outer;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        SysApplication.getInstance().dataManager.preferences
                .edit().putInt("FREQ_UTIL_FLAG", 1).commit();
        return false;
    }
}
