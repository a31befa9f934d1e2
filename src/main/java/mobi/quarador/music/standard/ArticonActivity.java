/*
 * Shows sticker ("articon") packs found on external storage as a strip of image tabs tied to a
 * ViewPager of StickerFragment pages, plus a toggle for the cross-app widget and its chat-head
 * service. onCreate asks for storage and account permissions. Once they are held, the
 * subscription-fetch callback sets the tab width, reads direct-share and start-sticker state, and
 * wires the pager, scroll callbacks and toggle. onResume rebuilds every tab and page from a fresh
 * folder scan, so it depends on the tabWidthUnit and installedPackages values that callback sets.
 * Direct-share state lives in static fields that onPause clears.
 */
package mobi.quarador.music.standard;

import android.Manifest.permission;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabWidget;
import android.widget.TextView;

import com.flipboard.bottomsheet.BottomSheetLayout;

import quarador.android.a083seankingston.R;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import mobi.quarador.music.aggregate.PermissionHelper;
import mobi.quarador.music.aggregate.PermissionRequest;
import mobi.quarador.music.aggregate.PlaylistChangeListener;
import mobi.quarador.music.aggregate.model.PackageSong;
import mobi.quarador.music.aggregate.model.PlaylistManager;
import mobi.quarador.music.standard.application.NetworkStateListener;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.service.ChatHeadService;
import mobi.quarador.music.standard.sticker.PageItem;
import mobi.quarador.music.standard.sticker.StickerPage;
import mobi.quarador.music.standard.sticker.StickerShareListener;
import mobi.quarador.music.standard.util.AppConfig;
import mobi.quarador.music.standard.util.StickerAssets;
import mobi.quarador.music.standard.util.StorageFileUtil;
import mobi.quarador.music.standard.util.adapter.TopFanPagerAdapter;
import mobi.quarador.music.standard.util.extendobject.EventListener;
import mobi.quarador.music.standard.util.extendobject.StickerHorizontalScrollView;
import mobi.quarador.music.standard.util.sticker.StickerFragment;
import mobi.quarador.music.standard.util.analytics.AnalyticsEvents;

/**
 * Listens to its own pager's page changes and serves as the sticker-share target for the pages it
 * hosts.
 */
public class ArticonActivity extends BaseActivity implements ViewPager.OnPageChangeListener, PlaylistChangeListener,
        StickerShareListener {
    static final String TAG2 = ArticonActivity.class.getSimpleName();
    /**
     * Static so other classes can read the direct-share state without an instance; onPause resets
     * all four to their defaults.
     */
    public static boolean directShareActive = false;
    public static String directShareValue = "";
    public static String directShareActiveName = "";
    public static boolean directShareMode = false;
    LinearLayout settingLayout;
    ImageView settingImageView;
    boolean topIconEnabled;
    /**
     * Base width unit for tabs and the setting button, set to screenWidth / 18.7 in the permission
     * callback; for example a 1080 px screen gives 57, so a full tab is 171 px wide.
     */
    int tabWidthUnit;
    /**
     * Scroll positions of the tab strip, compared in scrollCallbacks.onCancel to tell which way
     * the strip moved.
     */
    int downScrollX;
    int upScrollX;
    /**
     * Package list whose order sets the order of other apps' sticker packs in collectStickerPaths;
     * it is null until the permission callback fills it.
     */
    List<String> installedPackages;
    Intent newIntent;
    ViewPager articonsPager;
    TabWidget tabWidget;
    StickerHorizontalScrollView tabScrollView;
    View[] tabViews;
    /**
     * Root sticker folder, relative to external storage; each pack lives in a subfolder of it.
     */
    private final String stickerPath = "/.interchan/stickers";
    /**
     * Index of the selected tab and page; 0 is the recent-stickers tab.
     */
    private int currentTab = 0;
    /**
     * True when the setting button shows its wide "articon" look, false when it is shrunk; it
     * picks which icon pair the toggle uses.
     */
    boolean articonTabSelected = true;
    /**
     * Static so getBottomSheetLayout can hand it out; onDestroy clears it so the field does not
     * hold onto a destroyed screen's views.
     */
    static BottomSheetLayout bottomSheetLayout;
    /**
     * Sticker folder path passed in by the launching intent; when set, selectCurrentTab opens the
     * tab whose folder equals it.
     */
    String stickerFilePath = "";

    /**
     * Lists the package names of the known songs, or of all installed applications if there are none.
     */
    private List<String> collectInstalledPackages() {
        // Only a null playlist falls back to all installed apps; an empty but non-null playlist
        // returns an empty list.
        List<PackageSong> songs = PlaylistManager.getInstance().playlist;
        List<String> packages = new ArrayList<>();
        if (songs != null) {
            for (PackageSong song : songs) {
                String packageName = song.packageName;
                // Keeps the first occurrence of each package and skips any name containing
                // "MyMusic".
                if (!packages.contains(packageName) && !packageName.contains("MyMusic")) {
                    packages.add(packageName);
                }
            }
        } else {
            for (ApplicationInfo info : getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA)) {
                packages.add(info.packageName);
            }
        }
        return packages;
    }

    /**
     * Collects whichever of the two permissions is still missing and requests just those with code
     * 100; otherwise it fetches subscriptions and finishes setting up the screen in the callback.
     */
    @PermissionRequest(requestCode = 100)
    private void checkStorageAndAccount() {
        List<String> permissions = new ArrayList();
        String[] perms = { permission.WRITE_EXTERNAL_STORAGE};
        if (!PermissionHelper.hasPermissions(this, perms)) {
            permissions.add(permission.WRITE_EXTERNAL_STORAGE);
        }
        perms = new String[]{permission.GET_ACCOUNTS};
        if (!PermissionHelper.hasPermissions(this, perms)) {
            permissions.add(permission.GET_ACCOUNTS);
        }

        perms = permissions.toArray(new String[0]);
        if (PermissionHelper.hasPermissions(this, perms)) {
            SysApplication.getInstance().fetchSubscriptions(new NetworkStateListener() {
                @Override
                public void onNetworkChecked() {
                    // Must run before onResume builds tabs, because addTab sizes each tab from
                    // this value.
                    tabWidthUnit = (int) (screenWidth / 18.7);
                    installedPackages = collectInstalledPackages();
                    // A stored direct-share value wins: when present, the intent's stickerFilePath
                    // extra is not read at all.
                    if (!TextUtils.isEmpty(preferences.getString("directShare", ""))) {
                        directShareActive = true;
                        directShareValue = preferences.getString("directShare", "");
                        directShareActiveName = preferences.getString("directShareActiveName", "");
                    } else if (!(getIntent() == null) && !TextUtils.isEmpty(getIntent().getStringExtra("stickerFilePath"))) {
                        stickerFilePath = getIntent().getStringExtra("stickerFilePath");
                    }
                    // Counts the launch source passed in the "ClickFrom" extra, when there is one.
                    if (!(getIntent() == null) && !TextUtils.isEmpty(getIntent().getStringExtra("ClickFrom"))) {
                        SysApplication.incrementAiStat(getIntent().getStringExtra("ClickFrom"));
                    }
                    bottomSheetLayout = (BottomSheetLayout) findViewById(R.id.bottomsheet);
                    // Reads the stored widget setting once here to pick the button's first icon;
                    // the click handler reads it again each time.
                    topIconEnabled = StorageFileUtil.isCrossAppWidgetEnabled();
                    articonsPager = (ViewPager) findViewById(R.id.articons_pager);
                    articonsPager.setOnPageChangeListener(ArticonActivity.this);
                    tabScrollView = (StickerHorizontalScrollView) findViewById(R.id.articon_tab_scrollview);
                    tabScrollView.setCallbacks(scrollCallbacks);
                    settingImageView = (ImageView) findViewById(R.id.sticker_setting_imageview);
                    AppConfig.setLayoutSize(settingImageView, (int) (screenHeight * 0.07),
                            (int) (screenHeight * 0.07));
                    settingLayout = (LinearLayout) findViewById(R.id.sticker_setting_layout);
                    // Posted so the sizing runs after the setting layout is attached and laid out.
                    settingLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            // Starts the button at full width (three units) with the wide icon
                            // set, matching articonTabSelected = true.
                            utilHelper.setLayoutSize(settingLayout, tabWidthUnit * 3,
                                    (int) (BaseActivity.screenHeight * 0.09));
                            articonTabSelected = true;
                            if (topIconEnabled) {
                                settingImageView.setImageResource(R.drawable.tab_articon_on);
                            } else {
                                settingImageView.setImageResource(R.drawable.tab_articon_off);
                            }
                            settingLayout.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    // Reads the flag before any change so the service is only
                                    // stopped if it was started, and only started if it was not.
                                    boolean chatHeadStarted = sysApplication.chatHeadStarted;

                                    topIconEnabled = StorageFileUtil.isCrossAppWidgetEnabled();

                                    // Toggles the setting: when it is on, this turns it off, logs
                                    // it and stops the chat-head service; when it is off, this
                                    // shows an info dialog, turns it on and starts the service.
                                    if (topIconEnabled) {
                                        StorageFileUtil.saveCrossAppWidgetSetting(false);
                                        SysApplication.incrementAiStat("SwitchOffTimes");
                                        AnalyticsEvents.peekInstance().writeData("Status", "False");
                                        AnalyticsEvents.peekInstance().writeData("OffFrom", "Articon page");

                                        // The icon depends on both the new setting and whether the
                                        // button is in its wide or shrunk look.
                                        if (articonTabSelected) {
                                            settingImageView.setImageResource(R.drawable.tab_articon_off);
                                        } else {
                                            settingImageView.setImageResource(R.drawable.tab_off);
                                        }
                                        if (chatHeadStarted) {
                                            sysApplication.chatHeadStarted = false;
                                            Intent intent = new Intent(ArticonActivity.this,
                                                    ChatHeadService.class);
                                            // Adds this app's package name as a category on the
                                            // service intent, both when stopping and when starting
                                            // it.
                                            intent.addCategory(getPackageName());
                                            stopService(intent);
                                        }
                                    } else {
                                        final Dialog mainDialog = new Dialog(ArticonActivity.this);
                                        mainDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                        mainDialog.setCanceledOnTouchOutside(true);

                                        mainDialog.setContentView(R.layout.sticker_custom_dialog);
                                        mainDialog.getWindow()
                                                .setBackgroundDrawableResource(R.drawable.detail_dialog_bg);

                                        RelativeLayout stickerLayout = (RelativeLayout) mainDialog
                                                .findViewById(R.id.sticker_layout);
                                        BitmapDrawable stickerDrawable = (BitmapDrawable) getResources().getDrawable(
                                                R.drawable.articon_msg);
                                        // Height-to-width ratio of the message image, used to size
                                        // the dialog so the image keeps its aspect.
                                        double stickerRatio = (double) stickerDrawable.getBitmap().getHeight()
                                                / (double) stickerDrawable.getBitmap().getWidth();
                                        ViewGroup.LayoutParams stickerLayoutParams = stickerLayout
                                                .getLayoutParams();
                                        // The dialog is 80% of the screen wide; for example on a
                                        // 1080 px screen with a ratio of 0.5 it is 864 x 432 px.
                                        stickerLayoutParams.width = (int) (screenWidth * 0.8);
                                        stickerLayoutParams.height = (int) (screenWidth * 0.8 * stickerRatio);
                                        stickerLayout.setLayoutParams(stickerLayoutParams);

                                        TextView stickerTextView = (TextView) mainDialog
                                                .findViewById(R.id.sticker_textview);
                                        stickerTextView.setVisibility(View.VISIBLE);
                                        stickerTextView.setText(getString(R.string.articon_dialog_message));
                                        // Text and image take 80% of the dialog's width, for
                                        // example 691 px on a 1080 px screen, with the image
                                        // height scaled by the same ratio.
                                        AppConfig.setLayoutSize(stickerTextView, (int) (screenWidth * 0.8 * 0.8),
                                                0);

                                        ImageView photoImageView = (ImageView) mainDialog
                                                .findViewById(R.id.sticker_imageview);
                                        photoImageView.setBackgroundDrawable(stickerDrawable);
                                        AppConfig.setLayoutSize(photoImageView,
                                                (int) (screenWidth * 0.8 * 0.8),
                                                (int) (stickerRatio * (screenWidth * 0.8 * 0.8)));
                                        ImageButton shareImageButton = (ImageButton) mainDialog
                                                .findViewById(R.id.shareButton);
                                        // Sized to 0.69 * 0.8 * 0.2 of the screen width (119 px on
                                        // a 1080 px screen), then hidden along with the other two
                                        // buttons, so the dialog can only be dismissed by touching
                                        // outside it.
                                        AppConfig.setLayoutSize(shareImageButton,
                                                (int) (screenWidth * 0.69 * 0.8 * 0.2),
                                                (int) (screenWidth * 0.69 * 0.8 * 0.2));
                                        shareImageButton.setVisibility(View.GONE);

                                        ImageButton lastestShareImageButton = (ImageButton) mainDialog
                                                .findViewById(R.id.lastestshareButton);
                                        lastestShareImageButton.setVisibility(View.GONE);

                                        ImageButton closeImageButton = (ImageButton) mainDialog
                                                .findViewById(R.id.sticker_close_btn);
                                        closeImageButton.setVisibility(View.GONE);
                                        mainDialog.show();

                                        // Saves the new setting after the dialog is shown; the
                                        // dialog does not wait for any answer.
                                        StorageFileUtil.saveCrossAppWidgetSetting(true);
                                        SysApplication.incrementAiStat("SwitchOnTimes");
                                        AnalyticsEvents.peekInstance().writeData("Status", "True");
                                        if (articonTabSelected) {
                                            settingImageView.setImageResource(R.drawable.tab_articon_on);
                                        } else {
                                            settingImageView.setImageResource(R.drawable.tab_on);
                                        }
                                        if (!chatHeadStarted) {
                                            sysApplication.chatHeadStarted = true;
                                            Intent intent = new Intent(ArticonActivity.this,
                                                    ChatHeadService.class);
                                            intent.addCategory(getPackageName());
                                            startService(intent);
                                        }
                                    }
                                }
                            });
                        }
                    });
                }
            });
        } else {
            PermissionHelper.requestPermissions(this, 100, perms);
        }
    }

    /**
     * Handles a new intent for the running screen: it uses the same permission check with request
     * code 101, but only refreshes direct-share, sticker path and launch-source data from
     * newIntent, without rebuilding views.
     */
    @PermissionRequest(requestCode = 101)
    private void checkStorageAndAccount2() {
        List<String> permissions = new ArrayList();
        String[] perms = { permission.WRITE_EXTERNAL_STORAGE};
        if (!PermissionHelper.hasPermissions(this, perms)) {
            permissions.add(permission.WRITE_EXTERNAL_STORAGE);
        }
        perms = new String[]{permission.GET_ACCOUNTS};
        if (!PermissionHelper.hasPermissions(this, perms)) {
            permissions.add(permission.GET_ACCOUNTS);
        }
        perms = permissions.toArray(new String[0]);
        if (PermissionHelper.hasPermissions(this, perms)) {
            SysApplication.getInstance().fetchSubscriptions(new NetworkStateListener() {
                @Override
                public void onNetworkChecked() {
                    if (!TextUtils.isEmpty(preferences.getString("directShare", ""))) {
                        directShareActive = true;
                        directShareValue = preferences.getString("directShare", "");
                        directShareActiveName = preferences.getString("directShareActiveName", "");
                    } else if (!TextUtils.isEmpty(newIntent.getStringExtra("stickerFilePath"))) {
                        stickerFilePath = newIntent.getStringExtra("stickerFilePath");
                    }
                    if (!TextUtils.isEmpty(newIntent.getStringExtra("ClickFrom"))) {
                        SysApplication.incrementAiStat(newIntent.getStringExtra("ClickFrom"));
                    }

                }
            });
        } else {
            PermissionHelper.requestPermissions(this, 101, perms);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Adds the screen layout to the base class's content frame before the header and
        // permission flow look up views in it.
        getLayoutInflater().inflate(R.layout.articon_main_new, contentFrame);
        this.setupHeader(false, "#10ececec", R.drawable.menu_back);
        checkStorageAndAccount();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stored so the asynchronous callback in checkStorageAndAccount2 can read this intent
        // later.
        this.newIntent = intent;
        checkStorageAndAccount2();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilds all tabs and pages on every resume, so stickers added while the screen was away
        // show up; any failure is only logged.
        try {
            tabWidget = (TabWidget) findViewById(R.id.tabWidget1);
            tabWidget.setStripEnabled(false);
            tabWidget.setDividerDrawable(null);
            // Clears old tabs first so repeated resumes do not add duplicates.
            tabWidget.removeAllViews();
            String packageName = this.getPackageName();
            String shortPackName = packageName.substring(packageName.lastIndexOf(".") + 5);
            // This app's own pack folder: external storage + stickerPath + "/" + shortPackName.
            File file = new File(Environment.getExternalStorageDirectory() + stickerPath + File.separator
                    + shortPackName);
            List<String> dirList = collectStickerPaths(file);

            int fileSize = dirList.size();
            // The tab array is sized for the recent tab plus max(folder count, 7) tabs; for
            // example 3 folders give 8 slots and 10 folders give 11.
            if (fileSize > 7) {
                tabViews = new View[fileSize + 1];
            } else {
                tabViews = new View[8];
            }
            StateListDrawable stickerHistorycolorDrawable = createTabDrawable("recentTab");
            // Index 0 is always the recent-stickers tab; folder i - 1 becomes tab i.
            addTab(0, stickerHistorycolorDrawable, true);
            int pagerSize = dirList.size();
            for (int i = 1; i <= pagerSize; i++) {
                StateListDrawable colorDrawable = createTabDrawable(dirList.get(i - 1));
                addTab(i, colorDrawable, true);
            }
            // With fewer than 7 folders, disabled placeholder tabs fill the strip up to index 7;
            // for example 3 folders add 4 placeholders at indices 4 to 7. With exactly 7 or more,
            // none are added.
            if (fileSize < 7) {
                int nonListSize = 7 - fileSize;
                for (int i = 0; i < nonListSize; i++) {
                    StateListDrawable unavailableDrawable = createTabDrawable("");
                    addTab(i + fileSize + 1, unavailableDrawable, false);
                }
            }
            // Pages are only created for the recent tab and the real folders, so placeholder tabs
            // have no page.
            setupPager(dirList, dirList);
        } catch (Exception e) {
            Log.e(TAG2, "onResume - Exception - ex: " + e);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            // Clears direct-share state and its stored preference values so the next launch does
            // not reuse them.
            directShareActive = false;
            directShareMode = false;
            directShareValue = "";
            directShareActiveName = "";
            stickerFilePath = "";
            preferencesEditor.putString("directShare", "");
            preferencesEditor.putString("directShareActiveName", "");
            preferencesEditor.commit();
        } catch (Exception e) {
            Log.e(TAG2, "onPause - Exception - ex: " + e);
        }
    }

    /**
     * Picks the opening tab. When a sticker path was passed in, it uses the tab of the last folder
     * equal to it (folder index + 1) and leaves currentTab unchanged if none match. Otherwise,
     * when the saved history is "[]" and the recent tab is current, it opens tab 1 instead.
     */
    private void selectCurrentTab(List<String> dirList) {
        String saveFileList = StorageFileUtil.loadHistoryStickerFiles();
        if (!TextUtils.isEmpty(stickerFilePath)) {
            int dirListSize = dirList.size();
            for (int i = 0; i < dirListSize; i++) {
                if (dirList.get(i).equals(stickerFilePath)) {
                    currentTab = i + 1;
                }
            }
        } else if (saveFileList.equals("[]") && currentTab == 0) {
            currentTab = 1;
        }
    }

    /**
     * Builds one StickerFragment for the recent tab plus one per folder, so page indices match the
     * enabled tab indices.
     */
    private void setupPager(List<String> dirList, List<String> files) {
        List<Fragment> fragmentList = new Vector<Fragment>();

        fragmentList.add(Fragment.instantiate(this, StickerFragment.class.getName()));

        int pagerSize = dirList.size();
        for (int i = 0; i < pagerSize; i++) {
            fragmentList.add(Fragment.instantiate(this, StickerFragment.class.getName()));
        }
        TopFanPagerAdapter stickerfragmentPagerAdapter = new TopFanPagerAdapter(getSupportFragmentManager(),
                fragmentList, dirList);
        articonsPager.setAdapter(stickerfragmentPagerAdapter);
        // Chooses the tab after the adapter is set, then moves the pager and tab widget together
        // without a scroll animation.
        selectCurrentTab(files);
        articonsPager.setCurrentItem(currentTab, false);
        tabWidget.setCurrentTab(currentTab);
    }

    /**
     * setup header
     */
    @Override
    final void setupHeader(boolean isSettings, String colorCode, int resId) {
        // Adds the decoded cover image as the page background and a title sized to screenWidth /
        // 20 px, for example 54 px on a 1080 px screen.
        super.setupHeader(isSettings, colorCode, resId);
        RelativeLayout mainlayout = (RelativeLayout) findViewById(R.id.main_cover_layout);
        Bitmap coverbitmap = SysApplication.decodeCoverBitmap(this, screenWidth, screenHeight);
        mainlayout.setBackgroundDrawable(new BitmapDrawable(coverbitmap));

        TextView backpress = (TextView) findViewById(R.id.backpress_pagename);
        backpress.setText(getResources().getText(R.string.menu_articon));
        backpress.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenWidth / 20);
    }

    /**
     * Inflates tab i, sizes it to three width units by 9% of the screen height, stores it in
     * tabViews[i] and appends it to the tab widget. Enabled tabs move the pager and widget to i
     * when clicked; disabled ones get no click handler.
     */
    private void addTab(final int i, StateListDrawable colorDrawable, boolean isEnabled) {
        tabViews[i] = LayoutInflater.from(this).inflate(R.layout.sticker_tabs_image, null);
        LinearLayout layout = (LinearLayout) tabViews[i].findViewById(R.id.sticker_tabs_layout);
        AppConfig.setLayoutSize(layout, tabWidthUnit * 3, (int) (screenHeight * 0.09));
        final ImageView imageView = (ImageView) tabViews[i].findViewById(R.id.sticker_tabs_imageview);
        imageView.setBackgroundDrawable(colorDrawable);
        tabViews[i].setBackgroundResource(R.drawable.articon_layout_background);
        imageView.setFocusable(true);
        tabViews[i].setFocusable(true);
        tabWidget.addView(tabViews[i]);
        if (isEnabled) {
            tabViews[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    articonsPager.setCurrentItem(i);
                    tabWidget.setCurrentTab(i);
                    tabViews[i].setSelected(true);
                    imageView.setSelected(true);
                }
            });
        } else {
            tabViews[i].setEnabled(false);
        }
    }

    /**
     * Builds the tab icon as a state list: one image for the pressed, focused and selected states,
     * another for the default. A state list uses the first entry that matches, so the empty
     * default state is always added after the highlighted ones.
     */
    private StateListDrawable createTabDrawable(String filePath) {
        StateListDrawable colorDrawable = new StateListDrawable();

        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decodes at half width and height to save memory.
        options.inSampleSize = 2;
        // "recentTab" is a marker for the built-in history icons; any other value is treated as a
        // folder path.
        if (filePath.equalsIgnoreCase("recentTab")) {
            Bitmap historHighlightedStickerBitmap = BitmapFactory.decodeResource(this.getResources(),
                    R.drawable.sticker_history_red, options);
            BitmapDrawable historHighlightedStickerDrawable = new BitmapDrawable(historHighlightedStickerBitmap);
            colorDrawable.addState(new int[] { android.R.attr.state_pressed }, historHighlightedStickerDrawable);
            colorDrawable.addState(new int[] { android.R.attr.state_focused }, historHighlightedStickerDrawable);
            colorDrawable.addState(new int[] { android.R.attr.state_selected }, historHighlightedStickerDrawable);

            Bitmap histortStickerBitmap = BitmapFactory.decodeResource(this.getResources(),
                    R.drawable.sticker_history, options);
            BitmapDrawable historStickerDrawable = new BitmapDrawable(histortStickerBitmap);
            colorDrawable.addState(new int[] {}, historStickerDrawable);
        } else {
            File tabFile = new File(filePath);
            File[] tabFiles = tabFile.listFiles(new FileFilter() {

                @Override
                public boolean accept(File file) {
                    // Only files whose names contain "tab_" are tab icons.
                    return file.getName().contains("tab_");
                }
            });
            // When the listing is null or empty, the drawable is returned with no states.
            if (tabFiles != null && tabFiles.length > 0) {
                Arrays.sort(tabFiles);
                // Walking the sorted files backwards visits, for example, tab_1.png before
                // tab_0.png, so the highlighted states are added ahead of the default.
                for (int i = tabFiles.length - 1; i >= 0; --i) {
                    File f = tabFiles[i];
                    Bitmap colorStickerListDrawable = BitmapFactory.decodeFile(f.getPath(), options);
                    BitmapDrawable tabFileImage = new BitmapDrawable(colorStickerListDrawable);
                    // Looks at the text after the last underscore: a "1" marks the highlighted
                    // image and a "0" the default; "tab_1.png" gives "1.png". A suffix containing
                    // both is treated as highlighted.
                    if (f.getName().substring(f.getName().lastIndexOf("_") + 1).contains("1")) {
                        colorDrawable.addState(new int[] { android.R.attr.state_pressed }, tabFileImage);
                        colorDrawable.addState(new int[] { android.R.attr.state_focused }, tabFileImage);
                        colorDrawable.addState(new int[] { android.R.attr.state_selected }, tabFileImage);
                    } else if (f.getName().substring(f.getName().lastIndexOf("_") + 1).contains("0")) {
                        colorDrawable.addState(new int[] {}, tabFileImage);
                    }
                }
            }
        }
        return colorDrawable;
    }

    /**
     * Returns the sticker folders to show, in order: this app's folders, then the "generic"
     * folders, then other apps' folders. It also unpacks bundled stickers and keeps the stored
     * share text in step with the resource string.
     */
    private List<String> collectStickerPaths(File file) {
        String packageName = this.getPackageName();
        String shortPackName = packageName.substring(packageName.lastIndexOf(".") + 5);

        List<String> dirList = new ArrayList<String>();

        StickerAssets.unpackStickerFiles(this);

        List<String> dirPaths = new ArrayList<String>();
        File[] tmpFiles = file.listFiles();
        if (tmpFiles != null) {
            // Only subfolders named with exactly two digits count; reverse order lists "12" before
            // "05" before "01".
            Arrays.sort(tmpFiles, Collections.reverseOrder());
            for (File f : tmpFiles) {
                if (f.isDirectory()) {
                    if (f.getName().matches("\\d{2}")) {
                        dirPaths.add(f.getPath());
                    }
                }
            }
        }

        // Retrieve the saved articon share text
        String articonShareText = StorageFileUtil.loadArticonShareText(shortPackName);
        // Get latest articon share text from resource strings
        String articonShareTextResId = getString(R.string.articonShareText);
        if (!TextUtils.isEmpty(articonShareText)) {
            // Check if the saved share text is identical with the articon share text resource strings
            if (!articonShareText.equals(articonShareTextResId)) {
                // Delete the previously saved share text file and store the latest text
                File articonShareTextFile = new File(Environment.getExternalStorageDirectory() + stickerPath
                        + "/" + shortPackName, "ArticonShareTextFiles");
                if (articonShareTextFile.exists()) {
                    articonShareTextFile.delete();
                }
                StorageFileUtil.saveArticonShareText(articonShareTextResId, shortPackName);
            }
        } else {
            // Store the latest articon share text
            StorageFileUtil.saveArticonShareText(articonShareTextResId, shortPackName);
        }

        List<String> installedPathList = new ArrayList<String>();
        // The parent is the stickerPath root, which holds this app's folder, "generic" and other
        // apps' pack folders.
        File parentDir = new File(file.getParent());
        String finalShortPackName = shortPackName;
        File[] stickersPacks = parentDir.listFiles(new FileFilter() {
            @Override
            public boolean accept(File dir) {
                return dir.isDirectory() && !dir.getName().equals(finalShortPackName) && !dir.getName().equals("generic");
            }
        });

        if (stickersPacks != null) {
            List<File> temp = new ArrayList<>();
            // Orders other apps' packs by installedPackages and matches a folder when the package
            // name contains the folder name. Each package takes only the first matching folder,
            // and a folder can be added more than once if several packages match it.
            for (String installedName : installedPackages) {
                for (File s : stickersPacks) {
                    if (installedName.contains(s.getName())) {
                        temp.add(s);
                        break;
                    }
                }
            }
            for (File tempFile : temp) {
                File[] tmp_files = tempFile.listFiles();
                Arrays.sort(tmp_files, Collections.reverseOrder());
                for (File f : tmp_files) {
                    if (f.isDirectory()) {
                        if (f.getName().matches("\\d{2}")) {
                            installedPathList.add(f.getPath());
                        }
                    }
                }
            }
        }

        List<String> genericPathList = new ArrayList<>();

        // Unpacks the default articons before the "generic" folder is listed, so its contents are
        // present for the scan.
        StickerAssets.unpackDefaultArticons(this);

        File genericDir = new File(file.getParent());
        File[] genericDirs = genericDir.listFiles(new FileFilter() {
            public boolean accept(File dir) {
                return dir.isDirectory() && dir.getName().equals("generic");
            }
        });

        if (genericDirs != null && genericDirs.length > 0) {
            for (File g : genericDirs) {
                File[] tmp_files = g.listFiles();
                Arrays.sort(tmp_files, Collections.reverseOrder());
                for (File f : tmp_files) {
                    if (f.isDirectory()) {
                        if (f.getName().matches("\\d{2}")) {
                            genericPathList.add(f.getPath());
                        }
                    }
                }
            }
        }

        // Both branches give the same order of own, generic, then other apps' folders.
        if (dirPaths.size() == 0) {
            dirList.addAll(genericPathList);
            dirList.addAll(installedPathList);
        } else {
            dirList.addAll(dirPaths);
            dirList.addAll(genericPathList);
            dirList.addAll(installedPathList);
        }

        return dirList;
    }

    public static BottomSheetLayout getBottomSheetLayout() {
        return bottomSheetLayout;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Scrolls the tab strip so the tab for the page being scrolled sits in the middle: left -
     * (strip width - tab width) / 2. For example a tab at 600 px, 200 px wide, in a 1000 px strip
     * gives scrollTo(200). With no tab at that index, the strip moves by the pixel offset.
     */
    @Override
    public void onPageScrolled(int id, float positionOffset, int positionOffsetPixels) {
        View titleView = tabWidget.getChildAt(id);
        if (titleView != null) {
            int viewCenter = tabScrollView.getWidth();
            int screenCenter = titleView.getWidth();

            int scrollTo = titleView.getLeft() - (viewCenter - screenCenter) / 2;
            tabScrollView.scrollTo(scrollTo, 0);
        } else {
            tabScrollView.scrollBy(positionOffsetPixels, 0);
        }
    }

    /**
     * Moves the selected highlight from the old tab to the new one, then keeps currentTab, the
     * pager and the tab widget in step. The check at the top means a page that is already current
     * does nothing.
     */
    @Override
    public void onPageSelected(int id) {
        if (currentTab != id) {
            if (currentTab >= 0 && currentTab < tabViews.length) {
                tabViews[currentTab].setSelected(false);
            }
            tabViews[id].setSelected(true);
            currentTab = id;
            articonsPager.setCurrentItem(id);
            tabWidget.setCurrentTab(id);
        }
    }

    /**
     * Resizes the setting button from the tab strip's scroll direction. onFinish records the
     * position in downScrollX, and onCancel compares the current position with it: a larger value
     * shrinks the button to one unit + 6 px with the small icons, and a smaller value restores
     * three units with the wide icons. An equal position changes nothing.
     */
    EventListener scrollCallbacks = new EventListener() {
        @Override
        public void onProgress(int progress) {
            // Any value stored here is overwritten in onCancel before it is compared.
            upScrollX = progress;
        }

        @Override
        public void onFinish() {
            downScrollX = tabScrollView.getScrollX();
        }

        @Override
        public void onCancel() {
            upScrollX = tabScrollView.getScrollX();
            // Re-reads the widget setting so the icon matches the current on or off state.
            topIconEnabled = StorageFileUtil.isCrossAppWidgetEnabled();

            if (upScrollX > downScrollX) {
                utilHelper.setLayoutSize(settingLayout, tabWidthUnit + 6, (int) (screenHeight * 0.09));
                articonTabSelected = false;
                if (topIconEnabled) {
                    settingImageView.setImageResource(R.drawable.tab_on);
                } else {
                    settingImageView.setImageResource(R.drawable.tab_off);
                }
            } else if (downScrollX > upScrollX) {
                utilHelper.setLayoutSize(settingLayout, tabWidthUnit * 3, (int) (screenHeight * 0.09));
                articonTabSelected = true;
                if (topIconEnabled) {
                    settingImageView.setImageResource(R.drawable.tab_articon_on);
                } else {
                    settingImageView.setImageResource(R.drawable.tab_articon_off);
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        bottomSheetLayout = null;
    }

    /**
     * Passes the share request to the first StickerPage found among the adapter's items.
     */
    @Override
    public void shareSticker(Context context, File file) {
        ViewPagerAdapter viewPagerAdapter = (ViewPagerAdapter) articonsPager.getAdapter();
        StickerPage stickerPage = null;
        List<PageItem> items = viewPagerAdapter.items;
        for (PageItem item : items) {
            if (item instanceof StickerPage) {
                stickerPage = (StickerPage) item;
                break;
            }
        }
        stickerPage.shareSticker(context, file);
    }

    /**
     * Passes the results, along with this activity, to PermissionHelper.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int message, List<String> songs) {
    }

    @Override
    public void onPermissionsDenied(int message, List<String> songs) {
        // Any denied permission closes this page; onPermissionsGranted does nothing.
        finish();
    }
}
