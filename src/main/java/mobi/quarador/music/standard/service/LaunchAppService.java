/*
 * Prepares sticker and watermark assets in external storage each time it handles an intent,
 * running on the IntentService worker thread. It first restores the watermark image if it is
 * missing. Then the FirstTimeLunch and version_code preferences decide between unpacking all
 * stickers and only recopying the watermark and share text after an install or update. Last, it
 * clears the temp_stickers folder. The sticker pack folder name is derived from the package name.
 */
package mobi.quarador.music.standard.service;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.util.Log;

import quarador.android.a083seankingston.R;

import java.io.File;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.AppConfig;
import mobi.quarador.music.standard.util.StickerAssets;
import mobi.quarador.music.standard.util.StorageFileUtil;

public class LaunchAppService extends IntentService {

    private static final String TAG = LaunchAppService.class.getSimpleName();
    private SysApplication app;
    private AppConfig config;
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;

    public LaunchAppService() {
        super(LaunchAppService.class.getSimpleName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        app = (SysApplication) getApplicationContext();
        config = app.dataManager;
        prefs = config.preferences;
        prefsEditor = prefs.edit();

        // Unpack the watermark if it is missing
        String packageName = this.getPackageName();
        // The folder name is the last package segment minus its first four characters, e.g.
        // com.example.abcdwidget gives widget. A last segment shorter than four characters makes
        // substring throw.
        String defaultStickerPackFolder = packageName.substring(packageName.lastIndexOf(".") + 5);
        if (!(new File(Environment.getExternalStorageDirectory() + "/.interchan/watermark" + File.separator + defaultStickerPackFolder, "articon_tag_android.png").exists())) {
            StickerAssets.unpackWatermark(getApplicationContext());
        }

        // The first-run branch does not store version_code, so the next run reads 0 and takes the
        // recopy path once, which stores the real version code.
        if (prefs.getBoolean("FirstTimeLunch", true)) {

            // First time lunch
            String packageName2 = this.getPackageName();
            String defaultStickerPackFolder2 = packageName2.substring(packageName2.lastIndexOf(".") + 5);
            StickerAssets.unpackStickers(getApplicationContext());
            StickerAssets.unpackWatermark(getApplicationContext());
            // save Articon text
            StorageFileUtil.saveArticonShareText(getString(R.string.articonShareText), defaultStickerPackFolder2);
            // commit writes to disk synchronously before returning, on this worker thread.
            prefsEditor.putBoolean("FirstTimeLunch", false).commit();

        } else {

            String packageName2 = this.getPackageName();
            String defaultStickerPackFolder2 = packageName2.substring(packageName2.lastIndexOf(".") + 5);

            PackageInfo pInfo = null;

            try {
                pInfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                Log.e(TAG, "NameNotFoundException ==" + e);
            }
            int installedVersionCode = prefs.getInt("version_code", 0);
            // If the package lookup failed, the new code is 0. Together with a stored 0, that
            // makes the recopy run on every launch.
            int newVersionCode = pInfo != null ? pInfo.versionCode : 0;
            if (installedVersionCode != newVersionCode || installedVersionCode == 0) {
                //Recopy for app update/install
                StickerAssets.unpackWatermark(getApplicationContext());
                StorageFileUtil.saveArticonShareText(getString(R.string.articonShareText), defaultStickerPackFolder2);
                prefsEditor.putInt("version_code", newVersionCode).commit();
            }
        }

        // delete all files in the folder /temp_stickers
        StorageFileUtil.deleteRecursively(new File(Environment.getExternalStorageDirectory()
                + "/.interchan/temp_stickers"));

    }

}
