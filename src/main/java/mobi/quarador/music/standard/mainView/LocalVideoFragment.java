/*
 * Lists video items in a RecyclerViewWithTitle. The list is built once, from indexed entries in
 * ServerContentManager's preferences or else as a single item from string resources. A swipe
 * refresh sets a new adapter and records analytics events. The scroll callbacks track the scroll
 * offsets, show or hide the shared footer bar to match the app bar's expanded or collapsed state,
 * and record analytics. The app bar callback is registered in onViewCreated and removed in
 * onDestroyView, so it lives only as long as the view.
 */
package mobi.quarador.music.standard.mainView;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mopub.nativeads.RequestParameters;

import quarador.android.a083seankingston.R;

import java.util.ArrayList;
import java.util.List;

import mobi.quarador.music.aggregate.ServerContentManager;
import mobi.quarador.music.aggregate.WebVideoItem;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.mainView.adapter.MainListAdapter;
import mobi.quarador.music.standard.tracking.AnalyticsTracker;
import mobi.quarador.music.standard.tracking.TrackingEvent;
import mobi.quarador.music.standard.util.analytics.AnalyticsEvents;
import mobi.quarador.music.standard.util.network.AppBarCallback;
import mobi.quarador.music.standard.util.network.AppBarStateTracker;
import mobi.quarador.music.standard.util.extendobject.ProgressListener;
import mobi.quarador.music.standard.util.extendobject.RecyclerViewWithTitle;

public final class LocalVideoFragment extends Fragment {

    Context context;

    /**
     * Cleared in onCreate and set true once a scroll ends at a different offset from where it
     * started.
     */
    boolean scrolled;

    public SwipeRefreshLayout refreshLayout;
    /**
     * Static, so it is shared by every instance; it is set on each swipe refresh and never cleared
     * here.
     */
    public static boolean refreshed;

    RecyclerViewWithTitle recyclerView;
    List<WebVideoItem> videoList;

    /**
     * Recorded in onFinish and compared with scrollY in onCancel.
     */
    int scrollStartY;
    int scrollY;
    ViewGroup footerView;
    AppBarLayout.OnOffsetChangedListener appBarListener;
    /**
     * Mirrors the app bar: true while it is expanded and false while it is collapsed.
     */
    boolean footerVisible = true;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        scrolled = false;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.local_video_list, container, false);

        recyclerView = ((RecyclerViewWithTitle) v.findViewById(R.id.list_view));
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        // Must run before the adapter below is set, since it leaves videoList non-null.
        loadVideoList();

        refreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.video_list_swipelayout);
        refreshLayout.setColorSchemeResources(R.color.main_color);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public final void onRefresh() {
                // loadVideoList returns at once when videoList is already set, so the refresh
                // builds a new adapter over the list already held.
                loadVideoList();
                refreshed = true;
                recyclerView.setAdapter(new MainListAdapter(context, videoList));
                refreshLayout.setRefreshing(false);
                // Turns AnalyticsEvents on before "evr_Times" is counted.
                AnalyticsEvents.peekInstance().enabled = true;
                AnalyticsEvents.peekInstance().calcData("evr_Times");
            }
        });

        recyclerView.setAdapter(new MainListAdapter(context, videoList));

        return v;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The listener returned here is kept so that onDestroyView can remove the same one.
        appBarListener = AppBarStateTracker.addCallback(new AppBarCallback(){
            @Override
            public final void onExpanded() {
                footerVisible = true;
            }
            @Override
            public final void onCollapsed() {
                footerVisible = false;
            }
        });

        recyclerView.setCallbacks(new ProgressListener() {
            @Override
            public final void onProgress(int progress) {
                scrollY = progress;
            }

            @Override
            public final void onFinish() {
                // Saves the offset where a scroll ends, which onCancel compares against.
                scrollStartY = recyclerView.computeVerticalScrollOffset();
            }

            @Override
            public final void onCancel() {
                scrollY = recyclerView.computeVerticalScrollOffset();

                // The footer comes from SocialMediaFragment and may be null, so it is only changed
                // when present.
                footerView = SocialMediaFragment.getContainerBar();
                if (footerView != null) {
                    footerView.setVisibility(footerVisible ? View.VISIBLE : View.GONE);
                }
                // E.g. a start of 0 and a current offset of 240 set scrolled; equal offsets leave
                // it unchanged, and nothing here sets it back to false.
                if (scrollStartY != scrollY) {
                    scrolled = true;
                }

                AnalyticsEvents.peekInstance().calcData("vsTimes");
                AnalyticsTracker.getInstance().track(TrackingEvent.TYPE_VIDEO_UP_DOWN);
            }
        });
    }

    @Override
    public final void onResume() {
        new RequestParameters.Builder().keywords(SysApplication.getInstance().getAppDeviceId()).build();

        super.onResume();
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // The view's app bar callback goes with the view, so a new view does not add a second.
        AppBarStateTracker.removeCallback(appBarListener);
    }


    /**
     * Builds videoList only when it is null. Keys are the prefix plus a field name plus an index,
     * e.g. list_size 2 reads keyId0 through type1, and any missing string becomes null.
     */
    public final void loadVideoList() {
        if (videoList == null) {
            List<WebVideoItem> list = null;
            ServerContentManager manager = ServerContentManager.peekInstance();
            int size = manager.preferences.getInt(ServerContentManager.localYoutubeDataPrefix + "list_size", 0);
            // A list_size of 0 leaves list null, which selects the fallback below.
            if (size != 0) {
                list = new ArrayList<>();
                for (int i = 0; i < size; i++) {
                    WebVideoItem item = new WebVideoItem();
                    item.keyId = manager.preferences.getString(ServerContentManager.localYoutubeDataPrefix + "keyId" + i, null);
                    item.title = manager.preferences.getString(ServerContentManager.localYoutubeDataPrefix + "title" + i, null);
                    item.content = manager.preferences.getString(ServerContentManager.localYoutubeDataPrefix + "content" + i, null);
                    item.type = manager.preferences.getString(ServerContentManager.localYoutubeDataPrefix + "type" + i, null);
                    list.add(item);
                }
            }
            videoList = list;
            // The fallback is a single item built from string resources, with its type left unset.
            if (videoList == null) {
                videoList = new ArrayList<>();
                WebVideoItem item = new WebVideoItem();
                item.keyId = getResources().getString(R.string.youtube_link_keyword);
                item.title = getResources().getString(R.string.local_youtube_title);
                item.content = getResources().getString(R.string.local_youtube_content);
                videoList.add(item);
            }
        }
    }
}
