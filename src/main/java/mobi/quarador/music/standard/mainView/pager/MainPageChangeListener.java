/*
 * Reacts to page changes in the main ViewPager by updating analytics, the shared tab host and the
 * activity's chrome. onPageSelected records the chosen page in tabsHost.selectedIndex and in
 * tabsHost.currentTitle, which it takes from the fragment's "name" argument. It then stops the
 * running library task and uses the title to pick the next task, the header text, the ads layout
 * visibility and the home button. It also pauses and drops the activity's current browser session
 * and updates first-run preferences. onPageScrollStateChanged hides the floating action button
 * while pages move and, once the Notzz page settles, attaches a scroll listener and behavior to
 * it.
 */
package mobi.quarador.music.standard.mainView.pager;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.content.res.AppCompatResources;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import quarador.android.a083seankingston.R;

import mobi.quarador.music.standard.MainActivity;
import mobi.quarador.music.standard.ads.AutoRefreshControl;
import mobi.quarador.music.standard.domain.BrowserSession;
import mobi.quarador.music.standard.mainView.NotzzFragment;
import mobi.quarador.music.standard.mainView.SocialMediaFragment;
import mobi.quarador.music.standard.mainView.adapter.NotzzListAdapter;
import mobi.quarador.music.standard.usage.TaskType;
import mobi.quarador.music.standard.tracking.AnalyticsTracker;
import mobi.quarador.music.standard.tracking.TrackingEvent;
import mobi.quarador.music.standard.util.analytics.AnalyticsEvents;
import mobi.quarador.music.standard.util.frequency.FrequencyManager;

final class MainPageChangeListener extends ViewPager.SimpleOnPageChangeListener {

    /**
     * Shared host whose fields (selected index, title, fragments, tab layout, preferences, task
     * runner) this listener both reads and writes.
     */
    final MainTabsHost tabsHost;

    MainPageChangeListener(MainTabsHost tabsHost) {
        this.tabsHost = tabsHost;
    }

    /**
     * Shows or hides the activity's ads layout.
     */
    private static void setTabBarVisible(boolean visible) {
        // Only switches between VISIBLE and GONE; a layout that is INVISIBLE is left as it is in
        // either direction.
        if (visible) {
            if (MainActivity.adsLayout.getVisibility() == View.GONE) {
                MainActivity.adsLayout.setVisibility(View.VISIBLE);
            }
        } else if (MainActivity.adsLayout.getVisibility() == View.VISIBLE) {
            MainActivity.adsLayout.setVisibility(View.GONE);
        }

    }

    /**
     * State value from the previous onPageScrollStateChanged call; the fab is hidden only when state 2 directly
     * follows state 0.
     */
    private int lastState;

    /**
     * Scroll listener currently attached to the recycler for the Notzz page, if any.
     */
    private FabScrollListener fabScrollListener;

    @Override
    public final void onPageSelected(int position) {
        super.onPageSelected(position);

        switch (position) {
            case 0:
                // This check runs before selectedIndex is overwritten below, so a feed event is
                // logged only when arriving from another page, not when page 0 is selected again.
                if (position != tabsHost.selectedIndex) {
                    AnalyticsTracker.getInstance().track(TrackingEvent.TYPE_TO_FEED);
                }
                break;
            case 1:
                AnalyticsTracker.getInstance().track(TrackingEvent.TYPE_TO_ACTIVITY);
                AnalyticsEvents.peekInstance().calcData("ACTIVITY_Times");
                break;
            case 2:
                AnalyticsTracker.getInstance().track(TrackingEvent.TYPE_TO_VIDEO);
                break;
            case 3:
                AnalyticsTracker.getInstance().track(TrackingEvent.TYPE_TO_PLAYER);
                break;
        }

        tabsHost.selectedIndex = position;

        // While first_time_open is true the swipe counter is reset to "0"; the flag is cleared
        // near the end of this method, so only the first selection resets the counter and later
        // ones increment it.
        if (tabsHost.preferences.getBoolean("first_time_open", false)) {
            AnalyticsEvents.peekInstance().writeData("NumOfSwipeRightOrLeft", "0");
        } else {
            AnalyticsEvents.peekInstance().calcData("NumOfSwipeRightOrLeft");
        }

        /**
         * 获取对应的Fragment
         */
        final Fragment fragment = tabsHost.fragments.get(position);

        /**
         * 获取对应名称
         */
        tabsHost.currentTitle = fragment.getArguments().getString("name");

        // A missing or empty name becomes "" because a switch on a null String throws; an unnamed
        // page then matches no case.
        if (TextUtils.isEmpty(tabsHost.currentTitle)) {
            tabsHost.currentTitle = "";
        }
        switch (tabsHost.currentTitle) {
            case "Radio":
                tabsHost.checkWriteExternalStorage2();
                break;
            case "Image":
                tabsHost.checkWriteExternalStorage2();
                break;
        }
        /**
         * 改变对应的Tab图标
         */
        if (tabsHost.tabLayout.getVisibility() == View.VISIBLE) {
            // Each tab takes its icon from the matching fragment's arguments: the tabFocus
            // resource for the selected index and tabNormal for the rest. For example, selecting
            // position 2 of four tabs gives tab 2 its focus icon and tabs 0, 1 and 3 their normal
            // icons, so tabs and fragments must share indices.
            int count = tabsHost.tabLayout.getTabCount();
            for (int i = 0; i < count; ++i) {
                TabLayout.Tab tab = tabsHost.tabLayout.getTabAt(i);
                if (tab != null) {
                    int colorId = (position == i) ? tabsHost.fragments.get(i).getArguments().getInt("tabFocus")
                            : tabsHost.fragments.get(i).getArguments().getInt("tabNormal");
                    Drawable drawable = AppCompatResources.getDrawable(tabsHost.activity, colorId);
                    tab.setIcon(drawable);
                }
            }
        }

        // The previous page's task is stopped before the title switch below starts the new page's
        // task.
        tabsHost.libraryData.stopTask();

        ((MainActivity) tabsHost.activity).isNotzzPage = "Notzz".equalsIgnoreCase(tabsHost.currentTitle);

        if (NotzzFragment.galleryAdapter != null && NotzzFragment.galleryAdapter.mediaPlayer != null) {
            NotzzFragment.galleryAdapter.stopPlayback();
        }

        // The orientation is forced back only when landscape was requested; other orientations are
        // left unchanged.
        if (tabsHost.activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            tabsHost.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        /**
         * 改变playerbar的样式
         */
        LinearLayout footerLayout = (LinearLayout) tabsHost.activity.findViewById(R.id.footer_layout);
        footerLayout.setVisibility(("Image".equalsIgnoreCase(tabsHost.currentTitle)) ? View.VISIBLE : View.GONE);

        /**
         * 清空browserSession
         */
        {
            // The old session's web view is paused before currentPage is cleared, so the pause
            // still reaches it.
            BrowserSession session = ((MainActivity) tabsHost.activity).currentPage;
            if (session != null) {
                session.webView.onPause();
            }
        }
        ((MainActivity) tabsHost.activity).currentPage = null;

        SocialMediaFragment.reportPendingStats();
        NotzzFragment.resetLoginFlag();

        /**
         * 重置home按钮
         */
        ImageButton btnBrowserHome = (ImageButton) tabsHost.activity.findViewById(R.id.btnBrowserHome);

        /**
         * 重置TextView
         */
        TextView text = (TextView) tabsHost.activity.findViewById(R.id.page_name_text_view);

        // Titles other than these five leave the header text, ads layout and home button as the
        // previous page set them.
        switch (TextUtils.isEmpty(tabsHost.currentTitle) ? "" : tabsHost.currentTitle) {
            case "Image":
                tabsHost.libraryData.startTask(TaskType.playerTask);
                text.setText(R.string.music);
                setTabBarVisible(true);
                btnBrowserHome.setVisibility(View.GONE);
                break;
            case "Radio":
                text.setText(R.string.radio);
                setTabBarVisible(true);
                btnBrowserHome.setVisibility(View.GONE);

                AnalyticsEvents.peekInstance().calcData("radioTimes");
                AnalyticsEvents.peekInstance().sendRadio();
                break;
            case "Action":
                tabsHost.libraryData.startTask(TaskType.actionTask);
                text.setText(R.string.activity);
                setTabBarVisible(true);
                btnBrowserHome.setVisibility(View.GONE);

                break;
            case "SocialMedia":
                setTabBarVisible(false);

                final View.OnClickListener onbackClick = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (fragment instanceof SocialMediaFragment) {
                            ((SocialMediaFragment) fragment).goToDefaultPage();
                        }
                    }
                };

                AnalyticsEvents.peekInstance().calcData("Connect");
                // Two tasks may be started here: the one SocialMediaFragment.getTask returns, and
                // localyoutubeTask when the page really is a SocialMediaFragment.
                tabsHost.libraryData.startTask(SocialMediaFragment.getTask());
                text.setText(R.string.socials);
                if (fragment instanceof SocialMediaFragment) {
                    ((SocialMediaFragment) fragment).goToDefaultPage();
                    tabsHost.libraryData.startTask(TaskType.localyoutubeTask);
                    btnBrowserHome.setVisibility(View.VISIBLE);
                    // Each tap on the home button returns the social page to its default page.
                    btnBrowserHome.setOnClickListener(onbackClick);
                }
                break;
            case "Notzz":
                FrequencyManager.getInstance().refreshDailyState();
                // The adapter over notzzList is rebuilt and reattached only when FrequencyManager
                // reports that a repaint is due or the late flag is set; otherwise the existing
                // adapter is kept.
                if (FrequencyManager.getInstance().isRepaint() || FrequencyManager.isLate) {
                    NotzzFragment.galleryAdapter = new NotzzListAdapter(tabsHost.activity, NotzzFragment.notzzList);
                    NotzzFragment.recyclerView.setAdapter(NotzzFragment.galleryAdapter);


                }
                tabsHost.libraryData.startTask(TaskType.notzzTask);
                text.setText(R.string.notzz_home);
                setTabBarVisible(false);
                btnBrowserHome.setVisibility(View.GONE);

                // Every visit to this page resets the stored fb_native_ad counter to 0.
                tabsHost.preferencesEditor.putInt("fb_native_ad", 0).apply();

                break;
        }

        /**
         * 如果关闭了自动更新功能则从新开启
         */
        if (!tabsHost.appConfig.preferences.getBoolean("isAutorefreshEnabled", true)) {
            // The stored flag is set back to true only when an ad config exists; if it is null the
            // flag stays false and this is tried again on the next page change.
            AutoRefreshControl control = tabsHost.application.adConfig;
            if (control != null) {
                control.setEnabled(true);
                tabsHost.appConfig.preferences.edit().putBoolean("isAutorefreshEnabled", true).commit();
            }
        }

        /**
         * image_demo_right已经发现
         */
        if (tabsHost.preferences.getBoolean("first_time_open", false)) {
            tabsHost.preferencesEditor.putBoolean("first_time_open", false);
            tabsHost.preferencesEditor.commit();
        } else if (!tabsHost.preferences.getBoolean("temp_image_demo_right_gone", false)) {
            tabsHost.preferencesEditor.putBoolean("image_demo_right_gone", true);
            tabsHost.preferencesEditor.putBoolean("temp_image_demo_right_gone", true);
            tabsHost.preferencesEditor.commit();
        }

        /**
         * 清除搜索框焦点
         */
        clearSearchFocus();

        AnalyticsEvents.peekInstance().flushShareStats();
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
        super.onPageScrollStateChanged(state);
        // When the host has no fab nothing happens, and lastState is not updated either.
        if (tabsHost.feedFab != null) {
            boolean isShown = tabsHost.feedFab.isShown();

            // ViewPager scroll states: 0 is idle, 1 is dragging and 2 is settling.
            switch (state) {
                case 0:
                    final CoordinatorLayout.LayoutParams param = (CoordinatorLayout.LayoutParams) tabsHost.feedFab.getLayoutParams();
                    if ("Notzz".equalsIgnoreCase(tabsHost.currentTitle)) {
                        // The listener swap is delayed by 300 ms and removes the previous listener
                        // first, so repeated idles on this page leave only one FabScrollListener
                        // on the recycler.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (fabScrollListener != null) {
                                    tabsHost.recycler.removeOnScrollListener(fabScrollListener);
                                }
                                FabScrollListener listener = new FabScrollListener(tabsHost.feedFab, tabsHost.appContext);
                                tabsHost.recycler.addOnScrollListener(listener);
                                fabScrollListener = listener;
                                ((CoordinatorLayout.LayoutParams) tabsHost.feedFab.getLayoutParams()).setBehavior(new FabScrollListener.FloatingActionButtonBehavior());
                            }
                        }, 300L);
                    } else if (param.getBehavior() != null) {
                        // Away from the Notzz page the fab loses its scroll behavior.
                        param.setBehavior(null);
                    }
                    break;
                case 1:
                    if (isShown) {
                        // A drag hides the fab with hide(); isShown was read before the switch.
                        tabsHost.feedFab.hide();
                    }
                    break;
                case 2:
                    // Settling straight from idle, as when the page changes without a drag, hides
                    // the fab at once with GONE instead of calling hide().
                    if (lastState == 0 && isShown) {
                        tabsHost.feedFab.setVisibility(View.GONE);
                    }
                    break;
            }
            lastState = state;
        }
    }

    /**
     * 清除搜索框编辑状态
     */
    private static void clearSearchFocus() {
        // Only the first SocialMediaFragment in the list is handled; the method returns after it
        // whether or not a search box was found.
        if (MainTabsHost.fragments != null) {
            for (Fragment fragment : MainTabsHost.fragments) {
                if (fragment instanceof SocialMediaFragment) {
                    BrowserSession state = SocialMediaFragment.getSocialState();
                    if (state != null) {
                        View view = state.contentView;
                        if (view != null) {
                            AutoCompleteTextView searchBox = (AutoCompleteTextView) view.findViewById(R.id.webView_search);
                            if (searchBox != null) {
                                InputMethodManager imm = (InputMethodManager) MainTabsHost.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                                // The keyboard is hidden using the search box's window token
                                // before focus is cleared from the box.
                                imm.hideSoftInputFromWindow(searchBox.getWindowToken(), 0);
                                searchBox.clearFocus();
                            }
                        }
                    }
                    return;
                }
            }
        }
    }
}
