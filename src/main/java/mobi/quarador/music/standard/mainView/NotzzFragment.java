/*
 * Hosts the notzz section and swaps its container between a list child fragment and a cross-app
 * child fragment, with the static viewMode tracking which one is shown. Feed state lives in static
 * fields shared with the package's AsyncTasks. PreloadNotzzTask replaces notzzList and builds
 * adapters, LoadMoreTask appends pages, and SingleNotzzTask and LastCommentTask fill currentNotzz.
 * The preloading, historyLoading and canLoadMore flags gate which loads may start. The static
 * helpers at the end open comment and reply pages, and send users who are not logged in to the
 * login page with the same extras.
 */
package mobi.quarador.music.standard.mainView;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.felipecsl.asymmetricgridview.library.widget.AsymmetricGridView;

import quarador.android.a083seankingston.R;

import java.util.ArrayList;
import java.util.List;

import mobi.quarador.music.standard.CommentActivity;
import mobi.quarador.music.standard.CommentReplyActivity;
import mobi.quarador.music.standard.FanBoardLoginActivity;
import mobi.quarador.music.standard.FeedType;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.domain.CrossAppNotzzBean;
import mobi.quarador.music.standard.domain.NotzzBean;
import mobi.quarador.music.standard.domain.NotzzComment;
import mobi.quarador.music.standard.mainView.adapter.NotzzGalleryAdapter;
import mobi.quarador.music.standard.mainView.adapter.NotzzListAdapter;
import mobi.quarador.music.standard.util.AppConfig;
import mobi.quarador.music.standard.util.ShareTarget;
import mobi.quarador.music.standard.util.frequency.FrequencyManager;

/**
 * Entry point for the notzz section
 *
 */
public final class NotzzFragment extends Fragment {
	private static final String tabName = ShareTarget.Notzz.label;
    /**
     * LoadMoreTask and PreloadNotzzTask read it to pick the grid adapter (2) or the list adapter;
     * onCreateView resets it to 1.
     */
    public static int viewMode = 1; // 1--list, 2--grid, 3--cross app
	/**
	 * Set by switchToCrossView; CrossScrollToTopRunnable reads its recyclerView.
	 */
	NotzzListFragment crossFragment;
    private NotzzListFragment2 listFragment;

    /**
     * Assigned by NotzzListFragment.onCreateView. PreloadNotzzTask checks it before showing
     * progressBar and stops its spinner when done.
     */
    public static SwipeRefreshLayout refreshLayout;
	/**
	 * Built by PreloadNotzzTask outside grid mode and extended by LoadMoreTask; onPause stops its
	 * playback.
	 */
	public static NotzzListAdapter galleryAdapter;
	/**
	 * Receives the list adapter from PreloadNotzzTask and is scrolled by ScrollToTopRunnable; both
	 * dereference it directly, so it must be set before either runs.
	 */
	public static RecyclerView recyclerView;

	/**
	 * The notzz being opened. It is set by openNotzz, SingleNotzzTask and LastCommentCallback, and
	 * reused by LastCommentTask when its id matches.
	 */
	public static NotzzBean currentNotzz;
    public static boolean pendingRefresh = false;
    public static boolean refreshRequested = false;
	/**
	 * Set by RefreshListener so that NotzzListFragment.refreshList loads again instead of reusing
	 * cachedList; refreshList clears it before loading.
	 */
	public static boolean needsReload = false;
    public static boolean listLoaded = false;
    /**
     * Together with the adapter's showFirstAd, makes LoadMoreTask reserve an extra slot at
     * position 0 and shift its adList indexes by one.
     */
    public static boolean headerEnabled = false;

    /** Settings */
    static SysApplication app;
    static AppConfig settings;
    static SharedPreferences preferences;

    /** Grid */
    static NotzzGalleryAdapter gridAdapter;
    static AsymmetricGridView gridView;
    /**
     * Cross-app list that ListLoadCallback stores; it is kept across NotzzListFragment instances.
     */
    static List<CrossAppNotzzBean> cachedList;
    /**
     * Shown by the preload and single-item tasks and hidden when they finish; it is null until
     * onCreateView runs.
     */
    static ProgressBar progressBar;
    /**
     * True while PreloadNotzzTask or SingleNotzzTask runs; it blocks loadNotzzHistory and a second
     * preloadNotzz.
     */
    static boolean preloading = false;
    /**
     * Set by loadNotzzHistory and cleared by LoadMoreTask, so that helper starts one history page
     * at a time.
     */
    static boolean historyLoading = false;
	static boolean returnedFromLogin = false;

	/**
	 * Final, so setNotzzList replaces its contents in place; LastCommentTask searches it by
	 * notzzId.
	 */
	public static final List<NotzzBean> notzzList = new ArrayList<>();
	/**
	 * Cleared by LoadMoreTask on an empty page, and set again by PreloadNotzzTask, RefreshListener
	 * and any non-empty page.
	 */
	public static boolean canLoadMore = true;

    /**
     * Column span pattern, repeated over the whole list.
     */
    private static final int[] columnSpans = {1, 1, 2, 1, 1, 1, 1, 1, 1, 2, 1, 1, 1, 1, 1, 1, 1, 1};

    /**
     * Starts one LoadMoreTask from lastId, unless a preload or another history load is running or
     * the last page came back empty.
     */
    static void loadNotzzHistory(long lastId) {
        if (!preloading && !historyLoading && canLoadMore) {
            historyLoading = true;
            // This task's parameters are Strings, so both values travel as text and doInBackground
            // parses them back.
            new LoadMoreTask().execute("14", String.valueOf(lastId));
        }
    }

    /**
     * Starts PreloadNotzzTask unless one is already running; its onPostExecute clears the
     * preloading flag.
     */
    static void preloadNotzz(Context context) {
        SysApplication.getInstance().logInitTime("NotzzFragment", "preloadNotzzByDDB()");
        if (!preloading) {
            preloading = true;
            // THREAD_POOL_EXECUTOR lets this run alongside other AsyncTasks instead of waiting in
            // the default serial queue.
            new PreloadNotzzTask(context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Integer[0]);
        }
    }

    /** Opens the comment page, or the login page first when the user is not logged in */
    static void openCommentPage(Context context, long notzzId, boolean isPopupKeyboard, FeedType fromPage,
                                long mentionUserId, String mentionName) {
        Intent intent;
        if (SysApplication.isLogin) {
            intent = new Intent(context, CommentActivity.class);
        } else {
            // commit writes FREQ_UTIL_FLAG synchronously, before the login page starts.
            SysApplication.getInstance().dataManager.preferences.edit().putInt("FREQ_UTIL_FLAG", 1).commit();
            intent = new Intent(context, FanBoardLoginActivity.class);
            intent.putExtra("fromActivity", "notzzPager");
        }
        intent.putExtra("isPopupKeyboard", isPopupKeyboard);
        intent.putExtra("notzzId", notzzId);
        // Mention extras are added for a positive id other than SysApplication.userId; here the
        // name is optional.
        if (mentionUserId > 0 && mentionUserId != SysApplication.userId) {
            intent.putExtra("mentionUserId", mentionUserId);
            if (!TextUtils.isEmpty(mentionName)) {
                intent.putExtra("mentionName", mentionName);
            }
        }
        // These four sources get a result under FeedType.COMMENT.code and need context to be an
        // Activity, since it is cast; other sources start the page plainly.
        switch (fromPage) {
            case SUPERSTAR_BOARD:
            case SUPERSTAR_SEARCH:
            case NOTZZ_ACTION:
            case ACTION:
                ((Activity) context).startActivityForResult(intent, FeedType.COMMENT.code);
                break;
            default:
                context.startActivity(intent);
                break;
        }
    }

	public static void setNotzzList(List<NotzzBean> list) {
        new StringBuilder("setNotzzList : currentSize = ").append(notzzList.size())
                .append(" => clear , newSize = ").append(list.size());
        // Clearing first makes assignColumnSpans number the new items from position 0.
        notzzList.clear();
		assignColumnSpans(list);
		notzzList.addAll(list);
	}

    /**
     * Assigns column spans according to the precomputed {@link #columnSpans}.
     */
    static void assignColumnSpans(List<NotzzBean> list) {
        new StringBuilder("addNotzzGalleryColSpan : currentSize = ").append(notzzList.size())
                .append(", addSize = ").append(list.size());

        // Numbering continues from the current notzzList size, so this must run before list is
        // appended. For example, with 8 items held and 3 new, positions 8, 9 and 10 get spans 1, 2
        // and 1; an empty list changes nothing.
        int currentSize = notzzList.size();
        int newSize = currentSize + list.size();

        for (int i = currentSize; i < newSize; ++i) {
            final int span = columnSpans[i % columnSpans.length];
            NotzzBean notzzItem = list.get(i - currentSize);
            notzzItem.columnSpan = span;
            // Row span copies the column span, so each item spans the same amount in both
            // directions.
            notzzItem.rowSpan = span;
            notzzItem.position = i;
        }
    }

	/**
	 * Builds the fragment with its tab arguments: position 0, the two tab drawables and tabName.
	 */
	public static synchronized NotzzFragment newInstance() {
		NotzzFragment fragment = new NotzzFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("position", 0);
		bundle.putInt("tabNormal", R.drawable.notzz_tab_notzz_0);
		bundle.putInt("tabFocus", R.drawable.notzz_tab_notzz_1);
		bundle.putString("name", tabName);
		fragment.setArguments(bundle);
		return fragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Initialize definitions
        app = SysApplication.getInstance();
        settings = app.dataManager;
        /** get settings */
        preferences = settings.preferences;
	}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.notzz_main_list, container, false);

        // preloading is static and outlives this view, so it is cleared here to let a new
        // preloadNotzz call start.
        preloading = false;

        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        // The feed and cross lists lie under the activity's footer (ads, seek bar row, play
        // panel): they end above the footer's whole height.
        final View listHolder = view.findViewById(R.id.notzz_fragment_container);
        final View footer = (View) getActivity().findViewById(R.id.playlist_drawer).getParent();
        // Padding starts from the footer's current height, so a footer not yet laid out gives none
        // until the listener below fires on its next layout.
        listHolder.setPadding(0, 0, 0, footer.getHeight());
        footer.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                listHolder.setPadding(0, 0, 0, bottom - top);
            }
        });

        /** load the default list page */
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        // Each new view starts in list mode with a fresh NotzzListFragment2.
        viewMode = 1;
        listFragment = new NotzzListFragment2();
        transaction.replace(R.id.notzz_fragment_container, listFragment);
        transaction.commit();
        return view;
    }

	@Override
	public void onPause() {
		super.onPause();
		// Playback is stopped only when the list adapter exists and holds a media player.
		if (galleryAdapter != null) {
			if (galleryAdapter.mediaPlayer != null) galleryAdapter.stopPlayback();
		}
		resetLoginFlag();
	}

    /**
     * True between onViewCreated and onDestroyView; setUserVisibleHint can run outside that span
     * and checks it before switching fragments.
     */
    private boolean viewCreated;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewCreated = true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewCreated = false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // When the section becomes hidden with a live view, it returns to list mode, or, if
        // already there, scrolls a non-empty list to the top.
        if (!getUserVisibleHint() && viewCreated) {
            switchToNotzzList();
        }
    }

	public static void resetLoginFlag() {
		// Records the R28 stat only when returnedFromLogin is set, and clears the flag so the next
		// call records nothing.
		if (returnedFromLogin) {
			returnedFromLogin = false;
            SysApplication.incrementStat("R28");

		}
	}

	/****
	 * switch list view
	 */
	public void switchToNotzzList() {
		try {
			// Already in list mode, the list is scrolled to the top only when notzzList has items,
			// posted so it runs on the view's message queue.
			if (viewMode == 1 && listFragment != null) {
                if (notzzList != null && notzzList.size() > 0) {
                    recyclerView.post(new ScrollToTopRunnable(this));
                }
			} else {
				if (viewMode == 2) {
					// Leaving grid mode refreshes FrequencyManager's daily state before the list
					// fragment replaces it.
					FrequencyManager.getInstance().refreshDailyState();
				}
				
				// switch to list view
				viewMode = 1;
				listFragment = new NotzzListFragment2();
                getFragmentManager().beginTransaction().replace(R.id.notzz_fragment_container, listFragment).commit();
			}
		} catch (Exception ex) {
            // Exceptions are logged and not rethrown.
            Log.e("NotzzFragment", "switchNotzzListView err: " + ex);
		}
	}

	/****
	 * switch cross view
	 */
	public void switchToCrossView() {
		try {
			// Same pattern for the cross view: scroll its list to the top when cachedList has
			// items; otherwise set viewMode to 3 and replace the container with a new
			// NotzzListFragment.
			if (viewMode == 3 && crossFragment != null) {
				if (cachedList != null && cachedList.size() > 0) {
                    crossFragment.recyclerView.post(new CrossScrollToTopRunnable(this));
				}
			} else {
				// switch to cross view
				viewMode = 3;
				crossFragment = new NotzzListFragment();
                getFragmentManager().beginTransaction().replace(R.id.notzz_fragment_container, crossFragment).commit();
			}
		} catch (Exception ex) {
            Log.e("NotzzFragment", "switchNotzzCrossView err: " + ex);
		}
	}

    public static void loadSingleNotzz(
            final Context context, final long notzzId) {
        // The result opens NotzzSinglePageActivity, or shows a toast when nothing is found.
        SingleNotzzTask singleNotzzTask = new SingleNotzzTask(context);
        singleNotzzTask.execute(notzzId);
    }
    /** 
     * Opens the comment or reply page for the given notzz
     */
    public static void openNotzz(final Context context,
                                 NotzzBean notzzBean,
                                 FeedType fromPage,
                                 long mentionUserId) {

        // Stored first so LastCommentTask finds the matching current notzz without searching
        // notzzList; no mention name is passed.
        currentNotzz = notzzBean;
        openLastCommentReply(context, notzzBean.notzzId, fromPage, mentionUserId, null);
    }
    
    /****
     * Opens the reply page of the last comment, or the comment page when there is none
     */
    public static void openLastCommentReply(final Context context, long notzzId, FeedType fromPage, long mentionUserId, String mentionName) {
        new StringBuilder("openLastCommentReply")
                .append(" - notzzId:").append(notzzId)
                .append(", fromPage:").append(fromPage)
                .append(", mentionUserId:").append(mentionUserId)
                .append(", mentionName:").append(mentionName);

        // Ids of zero or below start nothing.
        if (notzzId > 0) {
            LastCommentTask lastCommentTask = new LastCommentTask(mentionUserId, notzzId, context, fromPage, mentionName);
            lastCommentTask.execute();
        }
    }
    
    /** Open the reply page */
    public static void openReplyPage(final Context context, NotzzComment notzzComment,
                                     boolean isPopupKeyboard,
                                     FeedType fromPage,
                                     long mentionUserId, String mentionName) {

        // Needs a comment with a positive commentId; otherwise nothing opens.
        if (notzzComment != null && notzzComment.commentId > 0) {
            new StringBuilder("openReplyPage ==> commentId:").append(notzzComment.commentId)
                    .append(", fromPage:").append(fromPage)
                    .append(", mentionUserId:").append(mentionUserId)
                    .append(", mentionName:").append(mentionName);
            Bundle bundle = new Bundle();
            // notzzId comes from the comment's id field.
            bundle.putLong("notzzId", notzzComment.id);
            bundle.putLong("commentId", notzzComment.commentId);
            bundle.putLong("userId", notzzComment.userId);
            bundle.putBoolean("isArtist", notzzComment.isArtist());
            bundle.putString("userIcon", notzzComment.userIcon);
            bundle.putString("nickName", notzzComment.nickName);
            bundle.putString("message", notzzComment.message);
            // The msg key carries the thumbnail, and articon carries the image.
            bundle.putString("msg", notzzComment.thumbnail);
            bundle.putString("articon", notzzComment.image);
            bundle.putLong("time", notzzComment.getCreateTime());
            bundle.putInt("replyCount", notzzComment.replyCount);
            Intent intent;
            if (SysApplication.isLogin) {
                intent = new Intent(context, CommentReplyActivity.class);
            } else {
                SysApplication.getInstance().dataManager.preferences.edit().putInt(
                        "FREQ_UTIL_FLAG", 1).commit();
                intent = new Intent(context, FanBoardLoginActivity.class);
                intent.putExtra("fromActivity", "notzzPager");
                intent.putExtra("nextPage", "commentReply");
            }
            intent.putExtra("comment", bundle);
            intent.putExtra("isPopupKeyboard", isPopupKeyboard);
            // mentions
            if (mentionUserId > 0 && mentionUserId != SysApplication.userId && !TextUtils.isEmpty(mentionName)) {
                intent.putExtra("mentionUserId", mentionUserId);
                intent.putExtra("mentionName", mentionName);
            }
            // The two action sources and COMMENT get a result under FeedType.REPLY.code. The
            // transition call after the switch casts context to Activity in every case, so callers
            // must pass one.
            switch (fromPage) {
                case NOTZZ_ACTION:
                case ACTION:
                case COMMENT:
                    ((Activity) context).startActivityForResult(intent, FeedType.REPLY.code);
                    break;
                default:
                    context.startActivity(intent);
                    break;
            }
            ((Activity) context).overridePendingTransition(R.anim.push_left_in,
                    R.anim.push_left_out);
        }
    }
}
