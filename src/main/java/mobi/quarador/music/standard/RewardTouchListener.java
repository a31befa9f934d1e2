/*
 * Flags the rewards list as touched by setting the activity's scrolling flag on each touch down,
 * for RewardScrollListener to consume.
 */
package mobi.quarador.music.standard;

import android.view.MotionEvent;
import android.view.View;

final class RewardTouchListener implements View.OnTouchListener {
	final RewardActivity activity;

	RewardTouchListener(RewardActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent motionEvent) {
		switch (motionEvent.getAction()) {
			case MotionEvent.ACTION_DOWN:
				this.activity.scrolling = true;
				break;
		} return false;
	}
}
