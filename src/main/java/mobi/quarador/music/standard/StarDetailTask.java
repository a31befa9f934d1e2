/*
 * Completes one star entry from a later page. It takes the user's icon and name from the
 * activity's cache, or from a DynamoManager lookup that it then caches. On the UI thread it
 * appends the entry to the board, notifies the adapter and fills the current notification's top
 * stars up to three. StarLoadTask starts one task per result and passes a shared one-element flag,
 * so only the first entry applied clears the top stars. The task made for the final result clears
 * the loading flag.
 */
package mobi.quarador.music.standard;

import android.os.AsyncTask;
import android.view.View;

import java.util.List;

import mobi.quarador.music.aws.DynamoManager;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.domain.SuperStarBean;
import mobi.quarador.music.standard.mainView.NotzzFragment;

final class StarDetailTask extends AsyncTask<Void, Void, SuperStarBean>  {
	final StarLoadTask task;
	final SuperStarBean bean;
	/**
	 * A one-element array, so every task of one page shares and can flip the same flag.
	 */
	final boolean[] firstLoad;
	final boolean last;

	StarDetailTask(StarLoadTask task, SuperStarBean bean, boolean[] firstLoad, boolean last) {
		this.task = task;
		this.bean = bean;
		this.firstLoad = firstLoad;
		this.last = last;
	}

	@Override
	protected final SuperStarBean doInBackground(Void... voids) {
		long userId = bean.userId;

		SuperStarBean userBean;
		if (task.activity.starCache.containsKey(userId)) {
			userBean = task.activity.starCache.get(userId);
		} else {
			// A null lookup is not cached, so a later load tries the lookup again.
			userBean = DynamoManager.instance.queryUserInfo2(userId);
			if (userBean != null) {
				task.activity.starCache.put(userId, userBean);
			}
		}
		return userBean;
	}

	@Override
	protected final void onPostExecute(SuperStarBean userBean) {
		super.onPostExecute(userBean);
		task.activity.progressBar.setVisibility(View.GONE);
		// An entry with no user info is left out of the board and the top stars.
		if (userBean != null) {
			// add to adapter list
			bean.userIcon = userBean.userIcon;
			bean.userName = userBean.userName;
			task.activity.stars.add(bean);
			int topSize = task.activity.stars.size();
			if (task.activity.adapter != null && topSize > 0) {
				// A size of 1 means the list was empty before, since StarLoadTask.onPreExecute
				// clears it.
				if (topSize == 1) {
					// repopulate whole list for the first item
					task.activity.adapter.notifyDataSetChanged();
				} else {
					task.activity.adapter.notifyItemInserted(topSize-1);
				}
				if (bean.userId == SysApplication.userId) {
					// indexOf finds this entry because the same object was just added.
					task.activity.adapter.selectedPosition = task.activity.stars.indexOf(bean);
				}
			}

			List<SuperStarBean> topStars = NotzzFragment.currentNotzz.superStars;
			if (firstLoad[0]) {
				firstLoad[0] = false;
				topStars.clear();
				task.activity.recyclerView.setVisibility(View.VISIBLE);
			}
			// Only the first three entries applied reach the top stars.
			if (topStars.size() < 3) {
				topStars.add(bean);
				if (NotzzFragment.galleryAdapter != null) {
					NotzzFragment.galleryAdapter.notifyDataSetChanged();
				}
			}
		}

		// Set for the task made from the page's final result, so the board accepts new loads after
		// it runs.
		if (last) {
			task.activity.loading = false;
		}
	}
}
