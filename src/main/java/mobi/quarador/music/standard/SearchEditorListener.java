/*
 * Starts a star search from the board's search box. It fires on the keyboard's search or done
 * action, or on an Enter key down. Non-empty text hides the keyboard and opens
 * SuperStarSearchActivity for a result, with the notification id and a summary of the loaded
 * board. It then clears the box.
 */
package mobi.quarador.music.standard;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import quarador.android.a083seankingston.R;

import mobi.quarador.music.standard.domain.SuperStarBean;

final class SearchEditorListener implements TextView.OnEditorActionListener {
	final SuperStarBoardActivity activity;

	SearchEditorListener(SuperStarBoardActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onEditorAction(TextView v, int actionId, KeyEvent keyEvent) {
		// && binds tighter than ||, so the key checks apply only to the Enter case. keyEvent can
		// be null for plain IME actions.
		if (actionId == EditorInfo.IME_ACTION_SEARCH ||
				actionId == EditorInfo.IME_ACTION_DONE ||
				keyEvent != null && keyEvent.getAction() == KeyEvent.ACTION_DOWN &&
						keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
			String filterName = activity.searchBox.getText().toString();
			if (!TextUtils.isEmpty(filterName)) {
				InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(activity.searchBox.getWindowToken(), 0);

				Intent intent = new Intent(activity, SuperStarSearchActivity.class);
				intent.putExtra("notzzId", activity.notificationId);
				intent.putExtra("filterName", filterName);
				// With no loaded stars, no star extras are sent. Otherwise star1 and userId1 come
				// from the first entry and lastStarCount from the last; with 50 stars that is
				// entries 0 and 49.
				int topSize = activity.stars.size();
				intent.putExtra("topSize", topSize);
				if (topSize > 0) {
					SuperStarBean topBean = activity.stars.get(0);
					intent.putExtra("star1", topBean.starCount);
					intent.putExtra("userId1", topBean.userId);
					intent.putExtra("lastStarCount", activity.stars.get(topSize - 1).starCount);
				}

				// The result returns to SuperStarBoardActivity.onActivityResult with request code
				// 100.
				activity.startActivityForResult(intent, 100);
				activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				activity.searchBox.setText("");
			}

			// true is returned for empty text too, so the action is consumed either way.
			return true;
		} else {
			return false;
		}
	}
}
