/*
 * Shows one page of sticker images in a four-column grid and shares them. The "val" argument picks
 * the source: 0 loads the recent-share history, a value equal to "total" loads the default set
 * from preferences, and any other value loads the directory named by "key". A share draws the
 * sticker on white, adds a watermark logo if one is found, doubles its size and writes a temporary
 * PNG, then sends it by ACTION_SEND, logs analytics and moves its path to the end of the history.
 * The static helpers take the fragment as an argument and use its fields directly.
 */
package mobi.quarador.music.standard.util.sticker;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.flipboard.bottomsheet.BottomSheetLayout;

import quarador.android.a083seankingston.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mobi.quarador.music.standard.ArticonActivity;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.service.ShareTarget;
import mobi.quarador.music.standard.share.ImageShareTarget;
import mobi.quarador.music.standard.share.ShareUtils;
import mobi.quarador.music.standard.storage.StickerDirs;
import mobi.quarador.music.standard.util.AppConfig;
import mobi.quarador.music.standard.util.IntentActions;
import mobi.quarador.music.standard.util.BitmapMemoryCache;
import mobi.quarador.music.standard.util.CloseAppBroadcastReceiver;
import mobi.quarador.music.standard.util.ServerApi;
import mobi.quarador.music.standard.util.StorageFileUtil;
import mobi.quarador.music.standard.util.analytics.AnalyticsEvents;
import mobi.quarador.music.standard.util.image.BitmapLoadTask;

public class StickerFragment extends Fragment {

    /**
     * Copied from AppConfig in every onCreate and shared by all instances; every dialog size is a
     * fraction of screenWidth.
     */
    static int screenWidth, screenHeight;
    static String TAG = StickerFragment.class.getSimpleName();
    SysApplication app;
    AppConfig viewHelper;
    ServerApi prefsHelper;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    List<ImageShareTarget> shareTargets;
    BitmapMemoryCache imageCache;
    /**
     * Grid data; each loader clears it first, and the position passed to the static helpers
     * indexes into it.
     */
    List<File> stickerFiles = new ArrayList<>();
    ProgressDialog progressDialog;
    PackageManager packageManager;
    /**
     * Read once in onCreate; loadRecentStickers keeps a history entry only if its name prefix
     * appears in one of these package names.
     */
    List<ApplicationInfo> installedApps;
    DisplayImageOptions displayOptions;
    BottomSheetLayout bottomSheet;
    private org.json.simple.parser.JSONParser jsonParser;
    private List<Map<String, Object>> adapterData = new ArrayList<>();

    /**
     * Shares straight to the activity named by ArticonActivity.directShareValue (package) and
     * directShareActiveName (class), with no chooser: it logs the share, builds the watermarked
     * copy, adds share text, records the path in the history and saves the target for the dialog's
     * shortcut button.
     */
    static void shareToDirectTarget(StickerFragment fragment, int position) {
        fragment.logShare(fragment.stickerFiles.get(position).getName(), ArticonActivity.directShareValue,
                ArticonActivity.directShareActiveName, true);
        File shareFile = fragment.createWatermarkedImage(fragment.stickerFiles.get(position).getPath());

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        // With FLAG_ACTIVITY_CLEAR_TASK, any existing task of the target is cleared before the
        // activity starts in a new one.
        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        shareIntent.setType("image/*");
        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(shareFile));
        fragment.putShareText(shareIntent, fragment.stickerFiles.get(position).getName(), ArticonActivity.directShareValue);

        "DIRECTSHARE ==".concat(String.valueOf(ArticonActivity.directShareValue)).concat(" ,DIRECTSHAREACTIVENAME ==")
                .concat(String.valueOf(ArticonActivity.directShareActiveName));

        // An explicit component sends the intent to this one activity, so no chooser is shown.
        shareIntent.setComponent(new ComponentName(ArticonActivity.directShareValue, ArticonActivity.directShareActiveName));
        fragment.recordRecentShare(fragment.stickerFiles.get(position).getPath());

        // These two keys are read back by showStickerDialog to show the last-used target as a
        // shortcut.
        fragment.prefsEditor.putString("sticker_lastestshare", ArticonActivity.directShareValue);
        fragment.prefsEditor.putString("sticker_lastestshare_activename", ArticonActivity.directShareActiveName);
        fragment.prefsEditor.commit();

        fragment.startActivity(shareIntent);

        // In direct-share mode the close-app action is broadcast, carrying this app's package
        // name, after the share has been started.
        if (ArticonActivity.directShareMode) {
            Intent closeIntent = new Intent(fragment.getActivity(), CloseAppBroadcastReceiver.class);
            closeIntent.setAction(IntentActions.closeAppAction);
            closeIntent.putExtra("packageName", fragment.getActivity().getPackageName());
            fragment.getActivity().sendBroadcast(closeIntent);
        }
    }

    /**
     * Package-level entry to the private putShareText.
     */
    static void applyShareText(StickerFragment fragment, Intent shareIntent, String stickerName, String shareTarget) {
        fragment.putShareText(shareIntent, stickerName, shareTarget);
    }

    /**
     * Builds a grid bottom sheet of image share targets; the target list is fetched on first use
     * and then reused by this fragment.
     */
    static void showShareSheet(StickerFragment fragment, File file) {
        if (fragment.shareTargets == null) {
            fragment.shareTargets = ShareUtils.getImageShareTargets(fragment.getActivity());
        }

        com.flipboard.bottomsheet.commons.MenuSheetView menuSheet = new com.flipboard.bottomsheet.commons.MenuSheetView(fragment.getActivity(),
                com.flipboard.bottomsheet.commons.MenuSheetView.MenuType.GRID, fragment.getActivity().getString(R.string.share_via),
                new ShareMenuItemListener(fragment, file));
        menuSheet.updateMenu();

        int i = 0;
        // Each item's id and order equal its index in shareTargets, e.g. the third target gets id
        // 2, which ties a tapped item back to its entry.
        for (ImageShareTarget target : fragment.shareTargets) {
            menuSheet.getMenu().add(0, i, i, target.label).setIcon(target.icon);
            i++;
        }

        menuSheet.updateMenu();
        fragment.bottomSheet.showWithSheetView(menuSheet);
    }

    /**
     * Sends the saved account (empty string if none) and the sticker name; the reply goes to
     * ShareReportCallback.
     */
    static void reportStickerShare(StickerFragment fragment, String stickerName) {
        Map<String, String> params = new HashMap<>();
        params.put("account", fragment.prefs.getString("userAccount", ""));
        params.put("stickername", stickerName);
        fragment.prefsHelper.getStickerDetail(params, new ShareReportCallback(fragment));
    }

    /**
     * Compares path strings exactly, so an equivalent path written differently does not match; a
     * file with no parent makes getParent return null and this call throw.
     */
    static boolean isInBaseDir(File file) {
        return file.getParent().equals(StickerDirs.baseDir.getAbsolutePath());
    }

    static void noAction() {
    }

    /**
     * Opens a square dialog whose size follows screenWidth, e.g. at 1080 px: box 702, image 526
     * (0.65 × 0.75), buttons 140 (0.65 × 0.2), after int truncation.
     */
    static void showStickerDialog(StickerFragment fragment, int position) {
        Dialog dialog = new Dialog(fragment.getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(R.layout.sticker_custom_dialog);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.detail_dialog_bg);

        RelativeLayout stickerLayout = (RelativeLayout) dialog.findViewById(R.id.sticker_layout);
        ViewGroup.LayoutParams layoutParams = stickerLayout.getLayoutParams();
        layoutParams.width = (int) (screenWidth * 0.65);
        layoutParams.height = (int) (screenWidth * 0.65);
        stickerLayout.setLayoutParams(layoutParams);

        ImageView stickerImage = (ImageView) dialog.findViewById(R.id.sticker_imageview);
        File stickerFile = fragment.stickerFiles.get(position);
        String path = stickerFile.getPath();
        // A cached bitmap is shown at once; otherwise BitmapLoadTask loads the file asynchronously
        // with the same cache.
        Bitmap bitmap = (Bitmap) fragment.imageCache.get(path);
        if (bitmap != null) {
            stickerImage.setImageDrawable(new BitmapDrawable(bitmap));
        } else {
            new BitmapLoadTask(stickerImage, fragment.imageCache).execute(new File[]{stickerFile});
        }
        AppConfig.setLayoutSize(stickerImage, (int) (screenWidth * 0.65 * 0.75), (int) (screenWidth * 0.65 * 0.75));

        ImageButton shareButton = (ImageButton) dialog.findViewById(R.id.shareButton);
        AppConfig.setLayoutSize(shareButton, (int) (screenWidth * 0.65 * 0.2), (int) (screenWidth * 0.65 * 0.2));

        ImageButton latestShareButton = (ImageButton) dialog.findViewById(R.id.lastestshareButton);
        String latestPackage = fragment.prefs.getString("sticker_lastestshare", "");
        String latestActivity = fragment.prefs.getString("sticker_lastestshare_activename", "");

        // Offer a shortcut to the target of the last share, if one was saved
        if (!TextUtils.isEmpty(latestPackage)) {
            // The shortcut is shown only when a target was saved; the loop gives it the icon and
            // click listener of the matching target, the last one if several match.
            if (fragment.shareTargets == null) {
                fragment.shareTargets = ShareUtils.getImageShareTargets(fragment.getActivity());
            }
            latestShareButton.setVisibility(View.VISIBLE);
            AppConfig.setLayoutSize(latestShareButton, (int) (screenWidth * 0.65 * 0.2), (int) (screenWidth * 0.65 * 0.2));

            int numItems = fragment.shareTargets.size();
            // If no current target matches, for example after that app is gone, the button stays
            // visible with its layout icon and no click listener.
            for (int i = 0; i < numItems; i++) {
                if (fragment.shareTargets.get(i).packageName.equals(latestPackage)
                        && fragment.shareTargets.get(i).activityName.equals(latestActivity)) {
                    latestShareButton.setImageDrawable(fragment.shareTargets.get(i).icon);
                    latestShareButton.setOnClickListener(
                            new LatestShareClickListener(fragment, dialog, position, latestPackage, latestActivity));
                }
            }
        }

        shareButton.setOnClickListener(new ShareClickListener(fragment, dialog, position));
        dialog.show();
    }

    /**
     * YES hands packageName to DownloadConfirmListener; NO goes to DownloadCancelListener.
     */
    static void showDownloadDialog(StickerFragment fragment, String packageName) {
        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
        builder.setMessage("Confirm to Download App");
        builder.setTitle("Get Exclusive Articons!");
        builder.setPositiveButton("YES", new DownloadConfirmListener(fragment, packageName));
        builder.setNegativeButton("NO", new DownloadCancelListener(fragment));
        builder.create().show();
    }

    // The flag is the file name segment between the last two underscores
    static boolean isFlaggedSticker(File file) {
        String name = file.getName();
        // E.g. "a_b_1_x.png" gives prefix "a_b_1", then segment "1", so true; a name with no
        // underscore makes substring throw, and a non-numeric segment makes parseInt throw.
        String prefix = name.substring(0, name.lastIndexOf("_"));
        return Integer.parseInt(prefix.substring(prefix.lastIndexOf("_") + 1)) == 1;
    }

    /**
     * The three values travel as fragment arguments and are read back in onCreateView.
     */
    public static StickerFragment newInstance(int val, String key, int total) {
        StickerFragment frg = new StickerFragment();

        Bundle args = new Bundle();
        args.putInt("val", val);
        args.putString("key", key);
        args.putInt("total", total);
        frg.setArguments(args);

        return frg;
    }

    /**
     * Caches helpers from the application's dataManager and the screen size; the image options
     * keep no memory cache, use the disk cache, honour EXIF orientation and decode as RGB_565,
     * which takes 2 bytes per pixel instead of 4.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = ((SysApplication) getActivity().getApplicationContext());
        viewHelper = app.dataManager;
        prefsHelper = viewHelper.settings;
        prefs = viewHelper.preferences;
        prefsEditor = prefs.edit();
        screenWidth = viewHelper.appWidth;
        screenHeight = viewHelper.appHeight;

        imageCache = viewHelper.imageCache;

        DisplayImageOptions.Builder optionsBuilder = new DisplayImageOptions.Builder();
        optionsBuilder.cacheInMemory(false);
        optionsBuilder.cacheOnDisk(true);
        optionsBuilder.considerExifParams(true);
        displayOptions = optionsBuilder.bitmapConfig(Bitmap.Config.RGB_565).build();

        packageManager = getActivity().getPackageManager();
        // One package query per fragment creation, reused by every history load.
        installedApps = packageManager.getInstalledApplications(PackageManager.GET_META_DATA);
        jsonParser = new org.json.simple.parser.JSONParser();
        adapterData.clear();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // -1 means no arguments were found, and then no grid is set up at all.
        int keyInt = -1, total = -1;
        String key = "";

        if (getArguments() != null) {
            keyInt = getArguments().getInt("val");
            key = getArguments().getString("key");
            total = getArguments().getInt("total");
        } else if (savedInstanceState != null) {
            keyInt = savedInstanceState.getInt("val");
            key = savedInstanceState.getString("key");
            total = savedInstanceState.getInt("total");
        }

        "keyInt ==".concat(String.valueOf(keyInt)).concat(" ,key==").concat(String.valueOf(key)).concat(" ,total==").concat(String.valueOf(total));

        View rootView = inflater.inflate(R.layout.sticker_grid_layout, container, false);
        // showShareSheet later shows its menu in this layout.
        bottomSheet = ArticonActivity.getBottomSheetLayout();

        // E.g. with total 5: val 0 loads the history, val 5 the defaults, and 1 to 4 the directory
        // in key; 0 is checked first, so it wins when total is 0, and an empty key leaves the list
        // empty.
        if (keyInt != -1) {
            if (keyInt == 0) {
                loadRecentStickers();
            } else if (keyInt == total) {
                loadDefaultStickers();
            } else if (!TextUtils.isEmpty(key)) {
                loadStickers(key);
            }

            GridView sticker = (GridView) rootView.findViewById(R.id.sticker_grid);

            sticker.setNumColumns(4);
            sticker.setOnItemClickListener(new StickerItemClickListener(this));

            StickerAdapter adapter = new StickerAdapter(this, getActivity());
            sticker.setAdapter(adapter);
        }

        return rootView;
    }

    /**
     * A progress dialog still showing when its activity goes away leaks its window, so it is
     * dismissed here.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Prefers "<dir>/c" when it exists and has any entries, otherwise "<dir>/f"; only regular
     * files are added, in the sorted path order of File.
     */
    private void loadStickers(String dirName) {
        stickerFiles.clear();
        File imageDirC = new File(dirName + "/c");
        File imageDirF = new File(dirName + "/f");

        // A "c" folder holding only subdirectories is still chosen and yields an empty list.
        if (imageDirC.exists() && imageDirC.listFiles().length > 0) {

            File[] list = imageDirC.listFiles();
            Arrays.sort(list);
            for (File f : list) {
                if (f.isFile()) {
                    stickerFiles.add(f);
                }
            }
        } else if (imageDirF.exists()) {
            File[] list = imageDirF.listFiles();
            Arrays.sort(list);
            for (File f : list) {
                if (f.isFile()) {
                    stickerFiles.add(f);
                }
            }
        }
    }

    /**
     * The stored history is a JSON array of paths, oldest first. It is walked from the end, so the
     * newest stickers come first and removing by index never moves an entry not yet visited.
     */
    private void loadRecentStickers() {
        stickerFiles.clear();
        try {
            List<String> recentStickers = new ArrayList<>();
            List<String> recentStickersResult = (List<String>) jsonParser.parse(StorageFileUtil.loadHistoryStickerFiles());

            recentStickers.addAll(recentStickersResult);

            for (int i = recentStickers.size() - 1; i >= 0; i--) {
                File f = new File(recentStickers.get(i));
                String fName = f.getName();
                // Each name must contain an underscore: e.g. "abc_1.png" gives "abc", and with
                // none indexOf returns -1 and substring throws.
                fName = fName.substring(0, fName.indexOf("_"));
                boolean keepTrack = false;
                if (f.exists()) {
                    // A file is kept if it exists and either some installed package name contains
                    // its prefix or the prefix contains "generic"; both tests sit inside the loop,
                    // so an empty app list drops every entry.
                    for (ApplicationInfo packageInfo : installedApps) {
                        if (packageInfo.packageName.contains(fName) || fName.contains("generic")) {
                            keepTrack = true;
                            stickerFiles.add(f);
                            break;
                        }
                    }
                }

                if (!keepTrack) {
                    recentStickers.remove(i);
                }
            }

            // The pruned list is written back, so entries for missing files or uninstalled apps
            // are gone on the next load.
            StorageFileUtil.saveHistoryStickerFiles(org.json.simple.JSONValue.toJSONString(recentStickers));
        } catch (org.json.simple.parser.ParseException e) {
            Log.e(TAG, "ParseException ==" + e);
        }

    }

    /**
     * Keeps at most 16 paths, oldest first: a new path is appended, dropping index 0 if the list
     * already holds 16; a known path moves to the end, e.g. [a, b, c] and b gives [a, c, b]. A
     * stored list longer than 16 is left unchanged for a new path.
     */
    final void recordRecentShare(String stickerPath) {
        try {
            List<String> recentFilePaths = new ArrayList<>();
            List<String> recentStickersResult = (List<String>) jsonParser.parse(StorageFileUtil.loadHistoryStickerFiles());

            recentFilePaths.addAll(recentStickersResult);

            int recentStickerCount = recentFilePaths.size();

            if (!recentFilePaths.contains(stickerPath)) {
                if (recentStickerCount < 16) {
                    recentFilePaths.add(stickerPath);
                    StorageFileUtil.saveHistoryStickerFiles(org.json.simple.JSONValue.toJSONString(recentFilePaths));
                }

                if (recentStickerCount == 16) {
                    recentFilePaths.remove(0);
                    recentFilePaths.add(stickerPath);
                    StorageFileUtil.saveHistoryStickerFiles(org.json.simple.JSONValue.toJSONString(recentFilePaths));
                }
            } else if (recentFilePaths.contains(stickerPath)) {
                recentFilePaths.remove(stickerPath);
                recentFilePaths.add(stickerPath);
                StorageFileUtil.saveHistoryStickerFiles(org.json.simple.JSONValue.toJSONString(recentFilePaths));
            }

        } catch (org.json.simple.parser.ParseException e) {
            Log.e(TAG, "ParseException ==" + e);
        }
    }

    /**
     * Encodes to PNG in memory, where the quality argument has no effect because PNG is lossless,
     * then copies the bytes to the file in 1 KB chunks.
     */
    private static void saveBitmap(File targetFile, Bitmap bitmap) {

        byte bitmapdata[];
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 0, bos);
        bitmapdata = bos.toByteArray();

        ByteArrayInputStream fis = new ByteArrayInputStream(bitmapdata);
        try {
            OutputStream output = new FileOutputStream(targetFile);
            try {
                byte[] buffer = new byte[1024];
                int read;

                while ((read = fis.read(buffer)) > 0) {
                    output.write(buffer, 0, read);
                }
            } finally {
                // finally closes the file even when a write fails.
                output.close();
            }

            fis.close();
        } catch (FileNotFoundException e) {
            Log.e(TAG, "FileNotFoundException ==" + e);
        } catch (IOException e) {
            Log.e(TAG, "IOException ==" + e);
        }

        "file===".concat(String.valueOf(targetFile.getAbsolutePath()));

    }

    /**
     * Writes "temp-<name>" under .interchan/temp_stickers on external storage and returns it; an
     * older copy is deleted first.
     */
    final File createWatermarkedImage(String path) {
        File origFile = new File(path);
        File targetFile = new File(Environment.getExternalStorageDirectory() + "/.interchan/temp_stickers", "temp-" + origFile.getName());

        if (!targetFile.getParentFile().exists()) {
            // mkdir creates only the last directory, so .interchan must already exist.
            targetFile.getParentFile().mkdir();
        } else if (targetFile.exists()) {
            targetFile.delete();
        }

        String targetFileName = new File(path).getName();
        // Takes the characters from index 4 up to the first underscore, e.g. "abcdkey_0_1.png"
        // gives "key"; the first underscore must be at index 4 or later or substring throws.
        targetFileName = targetFileName.substring(4, targetFileName.indexOf("_"));

        Bitmap logo = null;

        // Generic stickers use the app's package instead: the text after the last dot minus its
        // first four characters, e.g. "com.example.abcdname" gives "name".
        if (targetFileName.contains("generic")) {
            String pkgName = getActivity().getPackageName();
            pkgName = pkgName.substring(pkgName.lastIndexOf(".") + 5);

            File file = new File(Environment.getExternalStorageDirectory() + "/.interchan/watermark" + File.separator + pkgName + File.separator + "articon_tag_android.png");

            if (file.exists()) {
                logo = BitmapFactory.decodeFile(file.getPath());
            }
        } else {
            File file = new File(Environment.getExternalStorageDirectory() + "/.interchan/watermark" + File.separator + targetFileName + File.separator + "articon_tag_android.png");
            if (file.exists()) {
                logo = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + "/.interchan/watermark" + File.separator + targetFileName + File.separator + "articon_tag_android.png");
            }
        }


        Bitmap bmOverlay;
        // With a logo: a white fill makes transparent pixels white, the sticker is drawn at the
        // origin, and the logo at the left edge from 90% of the height at its own size, e.g. y =
        // 180 for a 200 px image, clipped at the bottom.
        if (logo != null) {
            BitmapFactory.Options bmp = new BitmapFactory.Options();
            bmp.inPreferredConfig = Bitmap.Config.ARGB_8888;
            Bitmap image = BitmapFactory.decodeFile(path, bmp);

            bmOverlay = Bitmap.createBitmap(image.getWidth(), image.getHeight(), image.getConfig());
            Canvas canvas = new Canvas(bmOverlay);
            canvas.drawColor(Color.WHITE);
            canvas.drawBitmap(image, 0, 0, null);

            canvas.drawBitmap(logo, 0, image.getHeight() * 9 / 10, null);

            // Scaled to twice the size without filtering, e.g. 200×200 becomes 400×400; the
            // decoded source is recycled afterwards.
            bmOverlay = Bitmap.createScaledBitmap(bmOverlay, 2 * image.getWidth(), 2 * image.getHeight(), false);
            if (!image.isRecycled()) {
                image.recycle();
            }
        } else {
            BitmapFactory.Options bmp = new BitmapFactory.Options();
            bmp.inPreferredConfig = Bitmap.Config.ARGB_8888;
            Bitmap image = BitmapFactory.decodeFile(path, bmp);

            bmOverlay = Bitmap.createBitmap(image.getWidth(), image.getHeight(), image.getConfig());

            Canvas canvas = new Canvas(bmOverlay);

            canvas.drawColor(Color.WHITE);
            canvas.drawBitmap(image, 0, 0, null);

            bmOverlay = Bitmap.createScaledBitmap(bmOverlay, 2 * image.getWidth(), 2 * image.getHeight(), false);
            if (!image.isRecycled()) {
                image.recycle();
            }
        }


        saveBitmap(targetFile, bmOverlay);

        return targetFile;
    }

    /**
     * Strips the extension, e.g. "abc_1.png" becomes "abc_1". With includeShareLabel, shareTarget
     * is matched against package names and targetPkgName against activity names, and the last
     * matching label is used, or "" if none matches; without it, shareTarget is logged as given.
     */
    final void logShare(String articonName, String shareTarget, String targetPkgName, boolean includeShareLabel) {
        if (articonName.contains(".")) {
            articonName = articonName.substring(0, articonName.lastIndexOf("."));
        }

        String shareTargetPrint = includeShareLabel ? "" : shareTarget;

        if (includeShareLabel) {
            if (shareTargets == null) {
                shareTargets = ShareUtils.getImageShareTargets(getActivity());
            }

            int numItems = shareTargets.size();
            for (int i = 0; i < numItems; i++) {
                shareTargetPrint = shareTargets.get(i).packageName.equals(shareTarget)
                        && shareTargets.get(i).activityName.equals(targetPkgName) ? shareTargets.get(i).label : shareTargetPrint;
            }
        }

        // The stat key built next uses "=" and "-" as separators, e.g. "abc_1=WhatsApp-", so those
        // characters and commas in the target become underscores; the sticker name is not changed.
        shareTargetPrint = shareTargetPrint.replace("-", "_").replace("=", "_").replace(",", "_");
        SysApplication.incrementS25Stat(articonName + "=" + shareTargetPrint + "-");
        AnalyticsEvents.peekInstance()
                .writeData("ShareTo", shareTargetPrint);
        AnalyticsEvents.peekInstance()
                .writeData("ArticonName", articonName);
        AnalyticsEvents.peekInstance().flushMixedStats();
    }

    /**
     * The "default_articons" set must exist, since a null set makes the ArrayList constructor
     * throw; sorting gives the unordered set a stable grid order, and files are not checked for
     * existence.
     */
    private void loadDefaultStickers() {
        stickerFiles.clear();
        List<String> defaultStickers = new ArrayList<String>(
                prefs.getStringSet("default_articons", null));
        Collections.sort(defaultStickers);

        for (String stickerName : defaultStickers) {
            File stickerFile = new File(stickerName);
            stickerFiles.add(stickerFile);
        }
    }

    private void putShareText(Intent shareIntent, String stickerName, String shareTarget) {
        // Derives the name as createWatermarkedImage does: from index 4 up to the first
        // underscore, with the same index requirement.
        stickerName = stickerName.substring(4, stickerName.indexOf("_"));
        String shareText;
        String shareTitle;

        if (stickerName.contains("generic")) {
            String pkgName = getActivity().getPackageName();
            pkgName = pkgName.substring(pkgName.lastIndexOf(".") + 5);

            shareText = StorageFileUtil.loadArticonShareText(pkgName);
            shareTitle = buildShareTitle(pkgName);
        } else {
            shareText = StorageFileUtil.loadArticonShareText(stickerName);
            shareTitle = buildShareTitle(stickerName);
        }

        // Text is added only when some is stored and the WhatsApp package name contains
        // shareTarget; the test runs that way round, so an empty shareTarget also passes. The
        // title goes first, e.g. "Title \nText".
        if (!TextUtils.isEmpty(shareText) && ShareTarget.WHATSAPP.packageName.contains(shareTarget)) {
            shareText = shareTitle + " \n" + shareText;
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
        }
    }

    /**
     * Looks up an app label for the given name and falls back to the artistName string, then puts
     * it in place of "%%name%%" in articon_share_title, e.g. label "Foo" turns "Get %%name%%" into
     * "Get Foo".
     */
    private String buildShareTitle(String shareTitle) {
        String appLabel;
        Map<String, String> titleDate = ShareUtils.getAppLabelForPackage(getActivity().getApplicationContext(), shareTitle);
        if (titleDate.get("label") != null) {
            appLabel = titleDate.get("label");
        } else {
            appLabel = getActivity().getString(R.string.artistName);
        }

        return getActivity().getString(R.string.articon_share_title).replace("%%name%%", appLabel);
    }

}
