/*
 * Wires the main screen's pager to the fragment list from FragmentProvider, links the tab strip to
 * it and sets each tab's icon, then lets MainPageChangeListener react to page changes. The
 * activity, pager, adapter, fragment list, feed button, title and selected index are static, so
 * constructing a host overwrites them for every other reader of these fields. The constructor must
 * run after the activity's layout is set, since it looks up the feed button, pager and tabs by id.
 */
package mobi.quarador.music.standard.mainView.pager;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import quarador.android.a083seankingston.R;

import java.util.List;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.usage.PlaybackTracker;
import mobi.quarador.music.standard.util.AppConfig;
import mobi.quarador.music.standard.util.FragmentProvider;

/**
 * The main screen's tab pager: the pages of FragmentProvider, their tab icons, and the feed
 * button. MainPageChangeListener reacts to page changes.
 */
public final class MainTabsHost {
    public static FragmentActivity activity;
    public static ViewPager pager;
    public static PagerAdapter pagerAdapter;
    public static List<Fragment> fragments;
    public static FloatingActionButton feedFab;
    public static String currentTitle;
    public static int selectedIndex;

    SysApplication application;
    Context appContext;
    AppConfig appConfig;
    SharedPreferences preferences;
    SharedPreferences.Editor preferencesEditor;
    PlaybackTracker libraryData;
    TabLayout tabLayout;
    public static RecyclerView recycler;

    public MainTabsHost(FragmentActivity activity) {
        MainTabsHost.activity = activity;
        application = SysApplication.getInstance();
        appContext = activity.getApplicationContext();
        appConfig = application.dataManager;
        preferences = appConfig.preferences;
        preferencesEditor = preferences.edit();
        libraryData = application.playerModel;
        fragments = FragmentProvider.getFragments();
        // The first page starts selected, so its "name" argument is the starting title and 0 the
        // starting index; an empty fragment list throws here.
        currentTitle = fragments.get(0).getArguments().getString("name");
        selectedIndex = 0;
        feedFab = (FloatingActionButton) activity.findViewById(R.id.feed_fab);
        pager = (ViewPager) activity.findViewById(R.id.main_pager);
        pagerAdapter = new FragmentPagerAdapter(activity.getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        };
        // Keeping as many offscreen pages as there are fragments means no page is torn down when
        // the user swipes away from it.
        pager.setOffscreenPageLimit(fragments.size());
        pager.setAdapter(pagerAdapter);
        pager.addOnPageChangeListener(new MainPageChangeListener(this));
        tabLayout = (TabLayout) activity.findViewById(R.id.main_tabs);
        tabLayout.setupWithViewPager(pager);
        // setupWithViewPager made one tab per adapter page, so getTabAt(i) exists for each
        // fragment; only tab 0 takes its "tabFocus" icon because page 0 starts selected, and the
        // rest take "tabNormal".
        for (int i = 0; i < fragments.size(); i++) {
            tabLayout.getTabAt(i).setIcon(fragments.get(i).getArguments().getInt(i == 0 ? "tabFocus" : "tabNormal"));
        }
    }

    /**
     * The music and radio pages write to shared storage: asks for the permission when it is missing.
     */
    final void checkWriteExternalStorage2() {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // Request code 1 is what the activity's permission-result callback receives for this
            // request.
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }
    }
}
