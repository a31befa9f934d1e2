/*
 * Runs the like request off the main thread and applies its result on the main thread, in one of
 * two modes set by the constructor. Built with a CommentAdapter2, it updates the shared feed data
 * in NotzzFragment, refreshes the adapters and clears likeInProgress at the end. Built with a
 * NotzzListAdapter, it only reports success or failure to its LikeCallback. The result travels
 * from the request callbacks to onPostExecute in a boolean array that doInBackground returns.
 */
package mobi.quarador.music.standard.mainView.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.math.BigDecimal;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import mobi.quarador.music.standard.CommentReplyActivity;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.domain.NotzzBean;
import mobi.quarador.music.standard.domain.SuperStarBean;
import mobi.quarador.music.standard.mainView.NotzzFragment;
import mobi.quarador.music.standard.util.ResponseCallback;
import mobi.quarador.music.standard.util.analytics.AnalyticsEvents;

/**
 * Sends one like for the star's notzz id in the background. On success it applies +1 to the local
 * data.
 * From the feed it instead chains two requests. "like_before_add" returns an sn, and then
 * addSticker sends that sn with the stored "syncHearts" amount.
 */
final class LikeTask extends AsyncTask {

	/**
	 * Fields for comment mode; they are null in feed mode, where listOuter, prefs and callback are
	 * used instead.
	 */
	CommentAdapter2 outer;
	final SuperStarBean reply;

	LikeTask(CommentAdapter2 outer, SuperStarBean reply) {
		super();
		this.outer = outer;
		this.reply = reply;
		this.listOuter = null;
	}

	private SharedPreferences prefs;
	private LikeCallback callback;

	final NotzzListAdapter listOuter;

	public LikeTask(final NotzzListAdapter outer, LikeCallback callback) {
		this.listOuter = outer;
		this.callback = callback;
		// prefs supplies the account and the syncHearts amount, and is written when that amount is
		// spent.
		this.prefs = PreferenceManager.getDefaultSharedPreferences(outer.app);
		this.reply = null;
	}

	@Override
	protected final Object doInBackground(Object[] input) {
		if (listOuter != null) {
			final boolean[] bRet = { false };
			// 记录数据
			final Map<String, String> map = new HashMap<String, String>();
			// The first request sends the stored account; index 1 of its bracketed reply is the
			// sn, and an empty sn ends the chain.
			map.put("account", prefs.getString("userAccount", ""));
			map.put("eventid", "like_before_add");
			listOuter.syncPrefs.requestEvent(map, new ResponseCallback() {

				@Override
				public void onResult(String result) {
					if (!TextUtils.isEmpty(result)) {
						String[] p = listOuter.syncPrefs.parseBracketed(result);
						String sn = p[1];
						if (!TextUtils.isEmpty(sn)) {
							map.put("sn", sn);
							map.put("add", listOuter.syncPrefs.getAmount(prefs, "syncHearts"));

							listOuter.syncPrefs.addSticker(map, new ResponseCallback() {

								@Override
								public void onResult(String info) {
									// Success is an amount greater than -1 by BigDecimal
									// comparison, e.g. "0" or "3"; then syncHearts is reset to "0"
									// with commit, a synchronous write on this background thread.
									String ps = listOuter.syncPrefs.parseBracketed(info)[1];
									BigDecimal a = new BigDecimal(ps);
									BigDecimal b = new BigDecimal(-1);
									if (a.compareTo(b) == 1) {

										SharedPreferences.Editor edit = prefs.edit();
										edit.putString("syncHearts", "0");
										edit.commit();
										bRet[0] = true;
									}
								}
							});
						}
					}
				}
			});
			// Returns the flag as the nested callbacks have left it.
			return bRet[0];
		}
		// In comment mode params[0] is the star's notzz id, and each call sends a single like.
		String[] params = (String[]) input;
		Map<String, String> requestParams = new HashMap<String, String>();
		requestParams.put("notzz_id", params[0]);
		requestParams.put("like_count", "1");

		boolean[] succeeded = { false };
		outer.config.settings.likeNotification(requestParams,
				new LikeResponseCallback(this, succeeded));
		return succeeded[0];
	}

	@Override
	protected final void onPostExecute(Object object) {
		// In feed mode only the callback sees this result.
		Boolean succeeded = (Boolean) object;
		if (listOuter != null) {
			if (callback != null) {
				if (succeeded.booleanValue()) {
					callback.onSuccess();
				} else {
					callback.onFailure();
				}
			}
			return;
		}
		super.onPostExecute(succeeded);

		if (succeeded) {
			// E.g. starCount 4 becomes 5, and that total is copied below to the matching feed
			// entry.
			int countLikeStar = this.reply.starCount + 1;
			this.reply.starCount = countLikeStar;
			List<NotzzBean> notzzList = NotzzFragment.notzzList;
			// Searches the shared feed list for the post with the same notzzId; when none matches,
			// the labelled break skips all feed updates.
			l1: if (notzzList != null) {
				Iterator<NotzzBean> iterator = notzzList.iterator();
				NotzzBean notzz;
				do {
					if (!iterator.hasNext()) {
						break l1;
					}

					notzz = (NotzzBean) iterator.next();
				} while (notzz.notzzId != this.reply.notzzId);

				// The post's commentCount also rises by one for each like.
				notzz.setCommentCount(notzz.commentCount + 1);
				// if it's me who liked it
				long replyUserId = this.reply.userId;
				if (replyUserId == SysApplication.userId) {
					// set my like count
					notzz.type = countLikeStar;
				}

				// The matching star entry takes the new total and the list is re-sorted; if the
				// user has no entry yet, the bean itself is added.
				List<SuperStarBean> superStars = notzz.superStars;
				if (superStars != null) {
					Iterator<SuperStarBean> i2 = superStars.iterator();
					boolean found = false;
					while (true) {

						if (i2.hasNext()) {
							SuperStarBean bean = (SuperStarBean) i2.next();
							if (bean.userId == replyUserId) {
								found = true;
								bean.starCount = countLikeStar;
								notzz.sortSuperStars();
								break;
							} else {
								continue;
							}
						}
						break;
					}

					if (!found) {
						superStars.add(this.reply);
						notzz.sortSuperStars();
					}
				}
			}

			// Refreshes this adapter and the gallery, and flags the activity that likes changed.
			this.outer.notifyDataSetChanged();
			Context context = this.outer.context;
			if (context instanceof CommentReplyActivity) {
				((CommentReplyActivity) context).likesChanged = true;
			}

			if (NotzzFragment.galleryAdapter != null) {
				NotzzFragment.galleryAdapter.notifyDataSetChanged();
			}

			AnalyticsEvents.writeData("sso_Status", "Success");
			AnalyticsEvents.writeData("sso_Total_of_heart", "0");
			AnalyticsEvents.sendSuperStarStats();
		}

		// Runs on failure too, so a failed like does not block later taps.
		this.outer.likeInProgress = false;
	}
}
