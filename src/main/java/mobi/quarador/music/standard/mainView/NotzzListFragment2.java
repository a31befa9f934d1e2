/*
 * Shows the feed list in a RecyclerView whose adapter, data list and loading flags live as statics
 * on NotzzFragment, so this fragment mostly wires its views into that shared state and decides
 * when to rebuild. loadAdapter either binds the cached list or starts a fresh preload, and is
 * reached from view creation, pull-to-refresh and onResume. Scrolling near the end asks
 * NotzzFragment for older items, and a fling turns auto-refresh off. onResume drops unsent
 * comments on the current item and refreshes the adapter when something changed.
 */
package mobi.quarador.music.standard.mainView;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.nostra13.universalimageloader.core.ImageLoader;

import quarador.android.a083seankingston.R;

import java.util.Iterator;

import mobi.quarador.music.standard.ads.AutoRefreshControl;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.domain.NotzzComment;
import mobi.quarador.music.standard.mainView.adapter.NotzzListAdapter;
import mobi.quarador.music.standard.mainView.pager.MainTabsHost;
import mobi.quarador.music.standard.tracking.AnalyticsTracker;
import mobi.quarador.music.standard.tracking.TrackingEvent;
import mobi.quarador.music.standard.util.IapManager;
import mobi.quarador.music.standard.util.frequency.FrequencyManager;
import mobi.quarador.music.standard.util.listener.EndlessScrollListener;
import mobi.quarador.music.standard.util.analytics.AnalyticsEvents;

public final class NotzzListFragment2 extends Fragment {
   RecyclerView.OnScrollListener scrollListener = new EndlessScrollListener() {
      @Override
      public final void onLoadMore() {
    	  super.onLoadMore();
         // Loads more only when no preload or history fetch is running, more items may exist and
         // the list is non-empty; the last item's id is passed to loadNotzzHistory as the paging
         // cursor.
         if(!NotzzFragment.preloading && !NotzzFragment.historyLoading && NotzzFragment.canLoadMore && NotzzFragment.notzzList.size() > 0) {
            NotzzFragment.loadNotzzHistory(NotzzFragment.notzzList.get(NotzzFragment.notzzList.size() - 1).notzzId);
         }
      }

      @Override
      public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
    	  super.onScrollStateChanged(recyclerView, newState);
    	  // State 2 is RecyclerView's settling (fling) state; idle (0) breaks out at once and
    	  // dragging (1) matches no case.
    	  switch(newState) {
    	  case 0:
    	      break;
    	  case 2:
    		  NotzzFragment.resetLoginFlag();
    	      // Auto-refresh is switched off once: the preference is written false only when an ad
    	      // config exists, so without one this check repeats on every fling.
    	      if(NotzzFragment.settings.preferences.getBoolean("isAutorefreshEnabled", true)) {
    	         AutoRefreshControl autoRefreshControl = NotzzFragment.app.adConfig;
    	         if(autoRefreshControl != null) {
    	        	 autoRefreshControl.setEnabled(false);
    	            NotzzFragment.settings.preferences.edit().putBoolean("isAutorefreshEnabled", false).commit();
    	         }
    	      }

    	      AnalyticsEvents.calcData("fhsTimes");
    	      AnalyticsTracker.getInstance().track(TrackingEvent.TYPE_FEED_UP_DOWN);
              break;
    	  }
       }
   };
   private Context context;
   /**
    * Does nothing while a preload runs. A cached non-empty list is bound directly unless a refresh
    * was requested; a refresh request, or a null or empty list, clears the request flag and starts
    * a preload instead.
    */
   final void loadAdapter() {
      if(!NotzzFragment.preloading) {
         SysApplication.getInstance().logInitTime("NotzzListFragment", "setAdapter()");
         if(!NotzzFragment.refreshRequested && NotzzFragment.notzzList != null && NotzzFragment.notzzList.size() != 0) {
            NotzzFragment.galleryAdapter = new NotzzListAdapter(this.context, NotzzFragment.notzzList);
            NotzzFragment.recyclerView.setAdapter(NotzzFragment.galleryAdapter);
         } else {
        	 NotzzFragment.refreshRequested = false;
        	 NotzzFragment.preloadNotzz(this.context);
         }
      }

   }

   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.context = this.getActivity();
      SysApplication.getInstance().logInitTime("NotzzListFragment", "onCreate()");
   }

   public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      View localView = inflater.inflate(R.layout.notzz_list_fragment, container, false);
      SysApplication.getInstance().logInitTime("NotzzListFragment", "onCreateView()");
      // The new RecyclerView is published to statics on NotzzFragment and MainTabsHost, so other
      // classes act on the view created here.
      NotzzFragment.recyclerView = (RecyclerView)localView.findViewById(R.id.list_view);
      NotzzFragment.recyclerView.setLayoutManager(new LinearLayoutManager(this.context));
      NotzzFragment.recyclerView.addOnScrollListener(this.scrollListener);
      MainTabsHost.recycler = NotzzFragment.recyclerView;
      NotzzFragment.refreshLayout = (SwipeRefreshLayout)localView.findViewById(R.id.notzz_list_swipelayout);
      NotzzFragment.refreshLayout.setColorSchemeResources(R.color.main_color);
      // Pull-to-refresh sets refreshRequested before calling loadAdapter, which makes loadAdapter
      // take its preload branch rather than rebinding the cached list.
      NotzzFragment.refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
         @Override
         public final void onRefresh() {
            NotzzFragment.needsReload = true;
            NotzzFragment.refreshRequested = true;
            NotzzFragment.canLoadMore = true;
            NotzzFragment.listLoaded = true;
            NotzzListFragment2.this.loadAdapter();
            AnalyticsEvents.calcData("fhrTimes");
            NotzzFragment.headerEnabled = true;
            FrequencyManager.getInstance().refreshDailyState();
         }
      });
      this.loadAdapter();
      return localView;
   }

   /**
    * Clearing preloading first lets a later instance's loadAdapter run. The popup and purchase
    * progress dialog are dismissed only when an adapter exists.
    */
   public final void onDestroy() {
      NotzzFragment.preloading = false;
      super.onDestroy();
      ImageLoader.getInstance().clearMemoryCache();
      if(NotzzFragment.galleryAdapter != null) {
         PopupWindow popupWindow = NotzzFragment.galleryAdapter.superStarPopup;
         if(popupWindow != null) {
            popupWindow.dismiss();
         }

         IapManager iapManager = IapManager.instance;
         if(iapManager != null) {
            ProgressDialog progressDialog = iapManager.progressDialog;
            if(progressDialog != null) {
               progressDialog.dismiss();
            }
         }
      }

   }

   public final void onResume() {
      // Ends true if a refresh is pending or an unsent comment was dropped; a null current item
      // leaves it false.
      boolean needsReload = false;
      super.onResume();
      if(NotzzFragment.pendingRefresh) {
         needsReload = true;
      } else if(NotzzFragment.currentNotzz == null) {
         needsReload = false;
      } else {
    	 NotzzFragment.currentNotzz.sortComments();
         Iterator<NotzzComment> commentIterator = NotzzFragment.currentNotzz.getComments().iterator();
         int commentCount = 0;

         // Drops unsent comments among the first three shown
         while(commentIterator.hasNext() && commentCount < 3) {
            NotzzComment notzzComment = (NotzzComment)commentIterator.next();
            // A comment with an id of zero or below has no server id. Removed ones are not
            // counted, so the loop runs until three real ids pass. For example, ids 12, 0, 9, -1,
            // 7 leave 12, 9, 7 and set needsReload.
            if(notzzComment.commentId <= 0L) {
               commentIterator.remove();
               needsReload = true;
            } else {
               ++commentCount;
            }
         }
      }

      // A change with an adapter only notifies it. Otherwise a pending refresh request rebinds, or
      // else the repaint or late flag rebinds, but only while FREQ_UTIL_FLAG is 0.
      if(needsReload && NotzzFragment.galleryAdapter != null) {
    	 NotzzFragment.pendingRefresh = false;
    	 NotzzFragment.galleryAdapter.notifyDataSetChanged();
      } else if(NotzzFragment.refreshRequested) {
         this.loadAdapter();
      } else {
         FrequencyManager.getInstance();
         if((FrequencyManager.isRepaint() || FrequencyManager.isLate) && NotzzFragment.preferences.getInt("FREQ_UTIL_FLAG", 0) == 0) {
            this.loadAdapter();
         }
      }

      // A flag of 1 suppresses the frequency-driven rebind for one resume, then is reset to 0
      // after the check above.
      if(NotzzFragment.preferences.getInt("FREQ_UTIL_FLAG", 0) == 1) {
         NotzzFragment.preferences.edit().putInt("FREQ_UTIL_FLAG", 0).commit();
      }

   }
}
