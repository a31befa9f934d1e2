/*
 * Shows a paged list of action-log entries in a RecyclerView wrapped by a header/footer adapter,
 * and attaches a source-user record to each entry before it appears. loadList clears the list,
 * increments loadGeneration and fetches the first page; the endless-scroll listener then fetches
 * the entries below lastPageBean's id. For each entry of a page, a separate task looks up the user
 * record through sourceUserCache. It appends the entry only if the record is non-null and the
 * generation is unchanged since the page was requested. A page of fewer than 12 entries, or a null
 * load-more result, marks the end of the list.
 */
package mobi.quarador.music.standard;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.amazonaws.services.dynamodbv2.model.ComparisonOperator;

import quarador.android.a083seankingston.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mobi.quarador.music.aws.DynamoManager;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.domain.NotzzActionBean;
import mobi.quarador.music.standard.domain.SuperStarBean;
import mobi.quarador.music.standard.mainView.adapter.HeaderFooterAdapter;
import mobi.quarador.music.standard.mainView.adapter.NotzzActionAdapter;
import mobi.quarador.music.standard.mainView.pager.FooterState;
import mobi.quarador.music.standard.util.FooterStateHelper;
import mobi.quarador.music.standard.util.IapManager;
import mobi.quarador.music.standard.util.listener.EndlessScrollListener;

@SuppressWarnings("deprecation")
public class NotzzActionActivity extends BaseActivity {

	/**
	 * Set while the first-page load runs; it blocks a second first-page load and any load-more.
	 */
	boolean isInitRunning;
	/**
	 * Set once a short or null page arrives, after which load-more only shows the end footer;
	 * refresh clears it.
	 */
	boolean isFinalDownload;

	SwipeRefreshLayout swipeRefresh;
	ProgressBar progressBar;
	RecyclerView recyclerView;

	List<NotzzActionBean> notzzList = new ArrayList<NotzzActionBean>();
	NotzzActionAdapter adapter;

	/**
	 * Last entry of the newest fetched page, used as the load-more cursor.
	 */
	NotzzActionBean lastPageBean;
	/**
	 * Incremented each time the list is cleared, so lookups from an older load do not append.
	 */
	int loadGeneration;

	/**
	 * Maps a source user id to a map from notzz id to the looked-up record. Lookup tasks read this
	 * field once into a local, so replacing it in refresh leaves running tasks on the old map.
	 * Null results are stored too, so a failed lookup is not retried until the cache is replaced.
	 */
	volatile Map<Long, Map<Long, SuperStarBean>> sourceUserCache = new HashMap<Long, Map<Long, SuperStarBean>>();

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Results go to the billing helper first; only results it does not handle, or any result
		// when there is no helper, are checked for a boost change, which reloads and drops the
		// cached user records.
		if (IapManager.iabHelper == null || !IapManager.iabHelper.handleActivityResult(requestCode, resultCode, data)) {

			if (resultCode == RESULT_OK && data != null && data.getBooleanExtra("isBoostChange", false)) {
				refresh(true);
			}
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		preferences.edit().putInt("FREQ_UTIL_FLAG", 1).commit();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.notzz_recycler_view);
		setupHeader(false, "#10ececec", R.drawable.menu_back);

		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipelayout);
		recyclerView = (RecyclerView) findViewById(R.id.recyclerview);

		isFinalDownload = false;

		// onPreExecute runs inside execute on this thread, before the adapter exists, so its
		// notify is skipped; later inserts reach the adapter because it wraps this same notzzList.
		loadList();

		adapter = new NotzzActionAdapter(this, notzzList);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		HeaderFooterAdapter mHeaderFooterAdapter = new HeaderFooterAdapter(adapter);
		recyclerView.setAdapter(mHeaderFooterAdapter);

		swipeRefresh.setColorSchemeResources(R.color.main_color);
		swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public final void onRefresh() {
				// Pull-to-refresh keeps the user cache; only a boost change clears it.
				refresh(false);
			}

		});

		recyclerView.addOnScrollListener(scrollListener);
	}

	RecyclerView.OnScrollListener scrollListener = new EndlessScrollListener() {

		@Override
		public final void onLoadMore() {
			super.onLoadMore();

			final FooterState state = FooterStateHelper.getFooterState(recyclerView);
			new StringBuilder("onBottom() ==> state:").append(state).append(", isFinalDownload:")
					.append(isFinalDownload).append(", isInitRunning:").append(isInitRunning);

			// Load-more is ignored while the first page loads or while the footer already shows
			// Loading, so two requests never share one cursor.
			if (!isInitRunning && state != FooterState.Loading) {

				if (!isFinalDownload) {

					FooterStateHelper.showFooterState(NotzzActionActivity.this, recyclerView, FooterState.Loading);

					// Generation and cursor are captured now so a refresh that starts during the
					// request can be detected when the result arrives.
					final int generation = loadGeneration;
					final NotzzActionBean lastNotzz = lastPageBean;
					new AsyncTask<String, Boolean, List<NotzzActionBean>>() {

						@Override
						protected List<NotzzActionBean> doInBackground(String... params) {

							List<NotzzActionBean> list = null;

							// The id of the last fetched entry is the paging cursor, and LT
							// fetches entries below it. With no fetched entry nothing is queried
							// and the null result ends paging.
							if (lastNotzz != null) {
								list = DynamoManager.instance.queryNotzzActionLog(lastNotzz.getId(), ComparisonOperator.LT);
							}

							return list;
						}

						@Override
						protected void onPostExecute(List<NotzzActionBean> result) {
							super.onPostExecute(result);

							if (result == null) {
								isFinalDownload = true;
								FooterStateHelper.showFooterState(NotzzActionActivity.this, recyclerView, FooterState.TheEnd);
							} else {
								int size = result.size();
								// a page smaller than 12 items is the last one
								if (size < 12) {
									isFinalDownload = true;
								}
								// The cursor moves only if no refresh happened meanwhile;
								// otherwise it would point into the discarded list.
								if (size > 0 && generation == loadGeneration) {
									lastPageBean = result.get(size - 1);
								}

								// Each entry gets its own lookup task and is added only if that
								// task yields a non-null record, so entries whose lookup fails
								// never appear.
								for (int i = 0; i < size; i++) {

									final NotzzActionBean bean = result.get(i);

									new AsyncTask<Long, Boolean, SuperStarBean>() {

										@Override
										protected SuperStarBean doInBackground(Long... params) {

											SuperStarBean item;
											long sourceUid = bean.getSourceUserId();
											long celebId = bean.getNotzzId();
											Map<Long, Map<Long, SuperStarBean>> cache = sourceUserCache;

											// A miss at either level queries the service and
											// stores whatever comes back, null included.
											if (cache.containsKey(sourceUid)) {
												Map<Long, SuperStarBean> starMap = cache.get(sourceUid);

												if (starMap.containsKey(celebId)) {
													item = starMap.get(celebId);
												} else {
													item = DynamoManager.instance.queryUserInfoAndStarCount2(
															sourceUid, celebId);
													starMap.put(celebId, item);
												}
											} else {
												item = DynamoManager.instance.queryUserInfoAndStarCount2(sourceUid,
														celebId);
												Map<Long, SuperStarBean> table = new HashMap<Long, SuperStarBean>();
												table.put(celebId, item);
												cache.put(sourceUid, table);
											}

											return item;
										}

										@Override
										protected void onPostExecute(SuperStarBean result) {
											super.onPostExecute(result);

											if (result != null && generation == loadGeneration) {
												bean.setSourceUser(result);
												notzzList.add(bean);

												if (adapter != null) {
													adapter.notifyItemInserted(notzzList.size() - 1);
												}
											}
										}

									}.execute();
								}

								// The footer is set as soon as the lookups are started, not when
								// they finish.
								if (isFinalDownload) {
									FooterStateHelper.showFooterState(NotzzActionActivity.this, recyclerView,
											FooterState.TheEnd);
								} else {
									FooterStateHelper.setFooterState(recyclerView, FooterState.Normal);
								}

							}
						}

					}.execute();

				} else {
					FooterStateHelper.showFooterState(NotzzActionActivity.this, recyclerView, FooterState.TheEnd);
				}

			}
		}

	};

	/**
	 * Resets the end flag and the footer, then reloads; if a first-page load is already running,
	 * loadList ignores the call, but the flag stays reset.
	 */
	private void refresh(boolean isClearBoostCache) {
		isFinalDownload = false;

		if (isClearBoostCache) {
			sourceUserCache = new HashMap<Long, Map<Long, SuperStarBean>>();
		}

		FooterStateHelper.setFooterState(recyclerView, FooterState.Normal);
		loadList();
	}

	/**
	 * Runs after pending layout and clamps the position: with 10 items, a position of 15 or -1
	 * scrolls to index 9.
	 */
	public final void scrollTo(final int position) {
		if (adapter != null) {
			recyclerView.post(new Runnable() {
				@Override
				public final void run() {
					int total = adapter.getItemCount() - 1;
					int index = position >= 0 && position <= total ? position : total;
					recyclerView.scrollToPosition(index);
				}
			});
		}
	}

	private void loadList() {
		if (!isInitRunning) {
			isInitRunning = true;

			new AsyncTask<String, Boolean, List<NotzzActionBean>>() {

				@Override
				protected List<NotzzActionBean> doInBackground(String... params) {
					// A zero id with no comparison operator requests the first page.
					return DynamoManager.instance.queryNotzzActionLog(0L, null);
				}

				@Override
				protected void onPreExecute() {
					super.onPreExecute();
					if (progressBar != null && (swipeRefresh == null || !swipeRefresh.isRefreshing())) {
						progressBar.setVisibility(View.VISIBLE);
					}
					// The list is cleared, the cursor reset and the generation incremented before
					// the query, so lookups still pending from the previous load see a different
					// generation and drop their entries.
					notzzList.clear();
					lastPageBean = null;
					loadGeneration++;
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
				};

				@Override
				protected void onPostExecute(List<NotzzActionBean> result) {
					super.onPostExecute(result);

					if (swipeRefresh != null) {
						swipeRefresh.setRefreshing(false);
					}
					if (progressBar != null && progressBar.getVisibility() == View.VISIBLE) {
						progressBar.setVisibility(View.GONE);
					}
					// Cleared before the lookups finish, so load-more can start while first-page
					// entries are still being added.
					isInitRunning = false;

					// On a null result lastPageBean stays null, so the first load-more queries
					// nothing and ends paging.
					if (result != null) {
						int size = result.size();
						if (size < 12) {
							isFinalDownload = true;
						}
						final int generation = loadGeneration;
						if (size > 0) {
							lastPageBean = result.get(size - 1);
						}

						for (int i = 0; i < size; i++) {

							final NotzzActionBean bean = result.get(i);

							new AsyncTask<Long, Boolean, SuperStarBean>() {

								@Override
								protected SuperStarBean doInBackground(Long... params) {

									SuperStarBean item;
									long sourceUid = bean.getSourceUserId();
									long celebId = bean.getNotzzId();
									Map<Long, Map<Long, SuperStarBean>> cache = sourceUserCache;

									if (cache.containsKey(sourceUid)) {
										Map<Long, SuperStarBean> starMap = cache.get(sourceUid);

										if (starMap.containsKey(celebId)) {
											item = starMap.get(celebId);
										} else {
											item = DynamoManager.instance.queryUserInfoAndStarCount2(sourceUid, celebId);
											starMap.put(celebId, item);
										}
									} else {
										item = DynamoManager.instance.queryUserInfoAndStarCount2(sourceUid, celebId);
										Map<Long, SuperStarBean> table = new HashMap<Long, SuperStarBean>();
										table.put(celebId, item);
										cache.put(sourceUid, table);
									}

									return item;
								}

								@Override
								protected void onPostExecute(SuperStarBean result) {
									super.onPostExecute(result);

									if (result != null && generation == loadGeneration) {
										bean.setSourceUser(result);
										notzzList.add(bean);

										if (adapter != null) {
											adapter.notifyItemInserted(notzzList.size() - 1);
										}
									}
								}

							}.execute();
						}

					}
				}

			}.execute();

		}
	}

	@SuppressWarnings("deprecation")
	@Override
	final void setupHeader(boolean hasBack, String bgColor, int backDrawableId) {
		super.setupHeader(false, "#10ececec", R.drawable.menu_back);

		View layout = findViewById(R.id.main_cover_layout);
		Bitmap coverBitmap = SysApplication.decodeCoverBitmap(this, screenWidth, screenHeight);
		layout.setBackgroundDrawable(new BitmapDrawable(getResources(), coverBitmap));

		TextView tvHeader = (TextView) findViewById(R.id.backpress_pagename);
		tvHeader.setText(getResources().getText(R.string.activity));
		tvHeader.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenWidth / 20);
	}

}
