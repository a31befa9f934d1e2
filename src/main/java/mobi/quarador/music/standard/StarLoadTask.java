/*
 * Fetches one page of super stars for a notification id through DynamoManager and applies it to
 * SuperStarBoardActivity. onPreExecute hides the list, empties stars, and shows the progress bar
 * unless a swipe refresh is already showing its spinner. A first page replaces stars, caches each
 * entry and copies up to three into the current notification's top stars. Later pages hand each
 * entry to a StarDetailTask. The loading flag set by startLoad is cleared here or by the final
 * StarDetailTask.
 */
package mobi.quarador.music.standard;

import android.os.AsyncTask;
import android.view.View;
import android.widget.ProgressBar;

import java.util.List;

import mobi.quarador.music.aws.DynamoManager;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.domain.SuperStarBean;
import mobi.quarador.music.standard.mainView.NotzzFragment;

final class StarLoadTask extends AsyncTask<Long, Void, List<SuperStarBean>> {
	final SuperStarBoardActivity activity;

	StarLoadTask(SuperStarBoardActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final List<SuperStarBean> doInBackground(Long... params) {
		// params[0] is the notification id passed to startLoad; pageSize comes from config or the
		// default of 50.
		return DynamoManager.instance.querySuperStarList2(
				params[0], activity.pageSize, null, activity.firstPage);
	}

	@Override
	protected final void onPostExecute(List<SuperStarBean> resultList) {
		super.onPostExecute(resultList);
		if (activity.swipeLayout != null) {
			activity.swipeLayout.setRefreshing(false);
		}
		if (activity.progressBar != null && activity.progressBar.getVisibility() == ProgressBar.VISIBLE) {
			activity.progressBar.setVisibility(ProgressBar.GONE);
		}
		if (resultList == null || resultList.size() < 0) {
			activity.loading = false;
			return;
		}
		if (activity.firstPage) {
			activity.stars.clear();
			activity.stars.addAll(resultList);
			List<SuperStarBean> topStars = NotzzFragment.currentNotzz.superStars;
			topStars.clear();
			// Up to three entries are copied; 50 results give entries 0 to 2, and 2 results give
			// both.
			topStars.addAll(resultList.size() > 3 ? resultList.subList(0, 3) : resultList);
			if (NotzzFragment.galleryAdapter != null) {
				NotzzFragment.galleryAdapter.notifyDataSetChanged();
			}
			for (SuperStarBean bean : resultList) {
				activity.starCache.put(bean.userId, bean);
				// selectedPosition marks the signed-in user's row; indexOf works because the same
				// objects were just added to stars.
				if (bean.userId == SysApplication.userId && activity.adapter != null) {
					activity.adapter.selectedPosition = activity.stars.indexOf(bean);
				}
			}
			activity.recyclerView.setVisibility(View.VISIBLE);
			if (activity.adapter != null) {
				activity.adapter.notifyDataSetChanged();
			}

			activity.loading = false;
			// Every load after this one takes the StarDetailTask path below.
			activity.firstPage = false;
		} else {
			final boolean[] firstLoad = {true};
			int listSize = resultList.size();
			// An empty later page starts no detail task to clear loading, so it is cleared here.
			if (listSize == 0) {
				activity.loading = false;
			}
			// Only the task for the final entry gets last set; 3 results give false, false, true.
			for (int i = 0; i < listSize; i++) {
				SuperStarBean bean = resultList.get(i);
				new StarDetailTask(this, bean, firstLoad, i == listSize - 1).execute();
			}
		}
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		if (activity.progressBar != null) {
			if (activity.swipeLayout == null || !activity.swipeLayout.isRefreshing()) {
				activity.progressBar.setVisibility(ProgressBar.VISIBLE);
			}
		}
		activity.recyclerView.setVisibility(View.GONE);
		activity.stars.clear();
		if (activity.adapter != null) {
			activity.adapter.notifyDataSetChanged();
		}
	}
}
