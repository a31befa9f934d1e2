/*
 * Shows a list of action log entries in a RecyclerView with pull-to-refresh on both the list and
 * the empty view. loadActions fetches the first page in the background. Each entry then gets its
 * own background task that looks up the source user's star info through starCache, keyed first by
 * source user id and then by notzz id. Entries are appended only when that info is non-null.
 * initRunning and isFinalDownload are shared with ActionScrollListener, which pages further
 * entries into the same actions list and adapter.
 */
package mobi.quarador.music.standard.mainView;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import quarador.android.a083seankingston.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import mobi.quarador.music.aws.DynamoManager;
import mobi.quarador.music.standard.domain.NotzzActionBean;
import mobi.quarador.music.standard.domain.SuperStarBean;
import mobi.quarador.music.standard.mainView.adapter.HeaderFooterAdapter;
import mobi.quarador.music.standard.mainView.adapter.NotzzAdapter;
import mobi.quarador.music.standard.mainView.pager.FooterState;
import mobi.quarador.music.standard.util.FooterStateHelper;
import mobi.quarador.music.standard.util.IapManager;
import mobi.quarador.music.standard.util.ShareTarget;

public final class ActionFragment extends Fragment
        implements SwipeRefreshLayout.OnRefreshListener {
	private static final String ACTION_NAME = ShareTarget.Action.label;

	public static synchronized ActionFragment newInstance() {
		ActionFragment actionFragment = new ActionFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("position", 1);
		bundle.putInt("tabNormal", R.drawable.notzz_tab_activity_0);
		bundle.putInt("tabFocus", R.drawable.notzz_tab_activity_1);
		bundle.putString("name", ACTION_NAME);
		actionFragment.setArguments(bundle);
		return actionFragment;
	}

	Activity activity;
	NotzzAdapter adapter;

	/**
	 * Cleared in onPreExecute and appended only in main-thread onPostExecute handlers; its last
	 * element's id is the paging cursor used by ActionScrollListener.
	 */
	List<NotzzActionBean> actions = new ArrayList();
	/**
	 * Set when a first-page load starts and cleared only when that page comes back empty or its
	 * last-index lookup finishes; while set, loadActions and onLoadMore do nothing.
	 */
	boolean initRunning;
	SwipeRefreshLayout refreshLayout;
	/**
	 * True once a page returns fewer than 12 entries, or none.
	 */
	boolean isFinalDownload;
	ProgressBar progressBar;
	SwipeRefreshLayout emptyRefreshLayout;
	RecyclerView recyclerView;
	// Star info per source user, keyed by notzz id
	Map<Long, Map<Long, SuperStarBean>> starCache = new ConcurrentHashMap<Long, Map<Long, SuperStarBean>>();
	RecyclerView.OnScrollListener scrollListener = new ActionScrollListener(this);

	@Override
	public void onRefresh() {
		// With an empty list the refresh is posted 500 ms later on a main-thread Handler;
		// otherwise it runs at once.
		if (actions.size() == 0) {
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					ActionFragment.this.refreshPage(false);
				}
			}, 500);
		} else {
			ActionFragment.this.refreshPage(false);
		}
	}

	@Override
	public void onActivityResult(int i, int j, Intent intent) {
		super.onActivityResult(i, j, intent);
		// The in-app billing helper gets the result first; if it consumes it, nothing else
		// happens.
		if (IapManager.iabHelper != null && IapManager.iabHelper.handleActivityResult(i, j, intent)) {
			//Pass on the activity result to the helper for handling
		} else if (j == -1 && intent != null && intent.getBooleanExtra("isBoostChange", false)) {
			refreshPage(true);
		}
	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		activity = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
		View view = layoutInflater.inflate(R.layout.recycler_view, viewGroup, false);
		progressBar = ((ProgressBar) view.findViewById(R.id.progressBar));
		refreshLayout = ((SwipeRefreshLayout) view.findViewById(R.id.swipelayout));
		emptyRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipelayout_emptyView);
		recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
		((TextView) view.findViewById(R.id.no_data)).setText(String.format(getString(R.string.action_no_data), new Object[]{
				getString(R.string.artistName)
		}));
		isFinalDownload = false;
		// AsyncTask.execute runs onPreExecute synchronously here, before the adapter exists, which
		// is why the load tasks null-check adapter.
		loadActions();
		adapter = new NotzzAdapter(activity, actions, this);
		recyclerView.setLayoutManager(new LinearLayoutManager(activity));
		recyclerView.setAdapter(new HeaderFooterAdapter(adapter));
		refreshLayout.setColorSchemeResources(R.color.main_color);
		refreshLayout.setOnRefreshListener(this);
		emptyRefreshLayout.setColorSchemeResources(R.color.main_color);
		// Both swipe layouts route to onRefresh, so pulling on the empty view reloads too.
		emptyRefreshLayout.setOnRefreshListener(this);
		recyclerView.addOnScrollListener(scrollListener);
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * flag true drops every cached star lookup; false reuses them. If a load is already running,
	 * loadActions returns and no new load starts.
	 */
	public void refreshPage(boolean flag){
		String label = "ActionFragment";

		try {
			isFinalDownload = false;
			if (flag){
				starCache.clear();
			}
			FooterStateHelper.setFooterState(recyclerView, FooterState.Normal);
			loadActions(); 
		} catch (Exception e) {
			Log.e(label, "refreshActionPage - Exception:" + e);
		}
	}

	/**
	 * Clamps inside the posted Runnable so the item count is read when it runs; e.g. 5 items give
	 * max 4, so position 9 scrolls to 4.
	 */
	public void scrollTo(final int position) {
		if (adapter != null) {
			recyclerView.post(new Runnable() {
				public void run() {
					int max = adapter.getItemCount()-1;
					if(max >= 0 && position >= 0 && position <= max){
						recyclerView.scrollToPosition(position);
					}else{
						recyclerView.scrollToPosition(max);
					}
				}
			});
		}
	}

	private void loadActions() {
		if(initRunning){
			return;
		}
		initRunning = true;
		new AsyncTask<String, Void, List<NotzzActionBean>>() {
			@Override
			protected List<NotzzActionBean> doInBackground(String[] params) {
				// First page: no cursor id and no comparison operator, unlike the LT query the
				// scroll listener sends with the last id.
				return DynamoManager.instance.queryNotzzActionLog(0, null);
			}

			void hideRefreshing() {
				if (progressBar != null
						&& progressBar.getVisibility() == View.VISIBLE) {
					progressBar.setVisibility(View.GONE);
				}
				if(refreshLayout != null){
					refreshLayout.setRefreshing(false);
				}
				if(emptyRefreshLayout != null){
					emptyRefreshLayout.setRefreshing(false);
				}
			}

			@Override
			protected void onPostExecute(final List<NotzzActionBean> actionBeans) {
				super.onPostExecute(actionBeans);
				// A null result is handled the same as an empty one.
				int size = actionBeans == null ? 0 : actionBeans.size();
				if (size == 0){
					// No lookup tasks will run, so initRunning must be cleared here or every later
					// load would be blocked.
					initRunning = false;
					isFinalDownload = true;
					hideRefreshing();
					showEmptyView();
					return;
				}else if (size < 12) {
					isFinalDownload = true;
				}
				for(int i=0; i<size; i++){
					final NotzzActionBean bean = actionBeans.get(i);
					new AsyncTask<Integer, Void, SuperStarBean>() {
						// Position of this task in the batch and the position of the last one
						private int index;
						private int lastLoop;

						@Override
						protected SuperStarBean doInBackground(Integer[] params) {
							SuperStarBean starBean = null;
							// execute(i, size) supplies these; with size 3 the tasks get index 0,
							// 1, 2 and lastLoop 2.
							if(params.length >=2) {
								index = params[0];
								lastLoop = params[1] - 1;
							}
							long userId = bean.getSourceUserId();
							long notzzId = bean.getNotzzId();
							// A null star result is stored too, so containsKey is true next time
							// and that lookup is not retried until starCache is cleared.
							Map<Long, SuperStarBean> noztzMap = starCache.get(userId);
							if (noztzMap == null) {
								starBean = DynamoManager.instance.queryUserInfoAndStarCount2(userId, notzzId);
								noztzMap = new HashMap<Long, SuperStarBean>();
								noztzMap.put(notzzId, starBean);
								starCache.put(userId, noztzMap);
							}else {
								if (noztzMap.containsKey(notzzId)) {
									starBean = noztzMap.get(notzzId);
								}else {
									starBean = DynamoManager.instance.queryUserInfoAndStarCount2(userId, notzzId);
									noztzMap.put(notzzId, starBean);
								}
							}
							return starBean;
						}

						@Override
						protected void onPostExecute(SuperStarBean starBean) {
							super.onPostExecute(starBean);
							// Entries without star info are dropped, so the list can end up
							// shorter than the fetched page.
							if(starBean != null) {
								bean.setSourceUser(starBean);
								actions.add(bean);
								if (adapter != null) {
									adapter.notifyItemInserted(actions.size() - 1);
								}
							}
							// The task with index 0 hides the spinner and stops both refresh
							// indicators.
							if(index == 0){
								hideRefreshing();
							}
							// The last-index task ends the load; if every entry was dropped, the
							// empty view is shown.
							if(index == lastLoop){
								initRunning = false;
								if(actions.size()==0){
									showEmptyView();
								}
							}
						}
					}.execute(i, size);
				}
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				// The progress bar is shown only when no swipe refresh is already animating, so
				// two spinners never appear together.
				emptyRefreshLayout.setVisibility(View.GONE);
				if (progressBar != null
						&& (refreshLayout == null || !refreshLayout.isRefreshing())
						&& (emptyRefreshLayout == null || !emptyRefreshLayout.isRefreshing())) {
					progressBar.setVisibility(View.VISIBLE);
				}
				actions.clear();
				if (adapter != null){
					adapter.notifyDataSetChanged();
				}
			}

			void showEmptyView() {
				if(emptyRefreshLayout != null){
					emptyRefreshLayout.setVisibility(View.VISIBLE);
				}
			}
		}.execute(new String[0]);
	}
}
