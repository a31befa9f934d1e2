/*
 * Copies bundled assets into a hidden folder under external storage: one watermark file, plus
 * sticker zip archives unpacked into a folder named by the app suffix. getAppSuffix derives that
 * suffix from the package name. unpackAssets keeps only zip names that match a pattern, skips
 * those that isAlreadyUnpacked finds with files on disk, and unzips the rest into a numbered
 * folder with an f or c subfolder. IOExceptions are logged rather than thrown.
 */
package mobi.quarador.music.standard.util;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StickerAssets {
    private static final String TAG = StickerAssets.class.getSimpleName();

    public static void unpackWatermark(Context context) {

		try {
			String[] files = context.getAssets().list("water_mark");
			for (String file : files) {
				// The loop breaks after the first match, so only one watermark file is copied.
				if (file.contains("articon_tag_android")) {
					File rootFile = new File(Environment.getExternalStorageDirectory() + "/.interchan/watermark"
							+ File.separator + getAppSuffix(context), file);

					new StringBuilder("ARTICON rootFile==").append(rootFile.getPath());
					InputStream inputStream = context.getAssets().open("water_mark" + File.separator + file);
					StorageFileUtil.writeStreamToFile(inputStream, rootFile);
					break;
				}
			}
		} catch (IOException e) {
			Log.e(TAG, "IOException ==" + e);
		}
	}

    private static String getAppSuffix (Context context) {
        String pkgName = context.getPackageName();
        // Drops the last dot and the four characters after it. For example, "a.b.fooabc" gives
        // index 3 + 5 = 8 and returns "bc". A last segment shorter than four characters makes
        // substring throw.
        String suffix = pkgName.substring(pkgName.lastIndexOf(".") + 5);
        return suffix;
	}

    public static void unpackStickers(Context context) {
        // Deleting the whole suffix folder makes isAlreadyUnpacked return false for every archive,
        // so all of them are extracted again.
        StorageFileUtil.deleteRecursively(new File(Environment.getExternalStorageDirectory() + "/.interchan/stickers/" + getAppSuffix(context)));
        unpackStickerFiles(context);
    }

    public static void unpackStickerFiles(Context context) {
        unpackAssets(context, "sticker_files", getAppSuffix(context));
    }

    public static void unpackDefaultArticons(Context context) {
        // The fixed "generic" suffix means only names such as a001generic_05_01.zip match.
        unpackAssets(context, "default_articons", "generic");
    }

    private static void unpackAssets(Context context, String assetsFolder, String appSuffix) {
        try {
            String[] files = context.getAssets().list(assetsFolder);
            for (String file : files) {
                // For suffix "bc", "a123bc_07_01.zip" matches with group 1 "07" and group 2 "01".
                // Names that do not match are ignored.
                Pattern p = Pattern.compile("^a\\d{3}" + appSuffix + "_(\\d{2})_(0[12])\\.zip$");
                Matcher m = p.matcher(file);
                if (m.find() && !isAlreadyUnpacked(file)) {

                    String dirNum = m.group(1);
                    String t = "01".equals(m.group(2)) ? "f" : "c";

                    // Code 01 goes into subfolder f and 02 into c, giving for example
                    // stickers/bc/07/f. This is the same layout that isAlreadyUnpacked checks.
                    File stickerFolder = new File(Environment.getExternalStorageDirectory() + "/.interchan/stickers/" + appSuffix + "/" + dirNum, t);
                    String stickerFolderPath = stickerFolder.getPath();
                    // The inner try lets one failed archive be logged while the loop goes on with
                    // the rest.
                    try {
                        InputStream inputStream = context.getAssets().open(assetsFolder + File.separator + file);
                        StorageFileUtil.unzipStream(inputStream, stickerFolderPath);
                    } catch (IOException e) {
                        Log.e(TAG, "IOException ==" + e);
                    }
                }

            }
        } catch (IOException e) {
            Log.e(TAG, "IOException ==" + e);
        }
    }

    public static boolean isAlreadyUnpacked(String articonZipFileName) {
        Pattern p = Pattern.compile("^a\\d{3}(\\w+)_(\\d{2})_(0[12])\\.zip$");
        Matcher m = p.matcher(articonZipFileName);
        if (m.find()) {
            String articonNum = m.group(1);
            String articonIndex = m.group(2);
            String t = "01".equals(m.group(3)) ? "f" : "c";

            File articonDir = new File(Environment.getExternalStorageDirectory()
                    + "/.interchan/stickers" + File.separator + articonNum
                    + File.separator + articonIndex + File.separator + t);
            if (articonDir.exists()) {
                File[] fileInArticonDir = articonDir.listFiles();
                // A folder that exists but is empty, or cannot be listed, counts as not unpacked,
                // so its archive is extracted again.
                if (fileInArticonDir != null && fileInArticonDir.length > 0) {
                    return true;
                }
            }

        }
        // Names that do not match the pattern also give false.
        return false;
    }
}
