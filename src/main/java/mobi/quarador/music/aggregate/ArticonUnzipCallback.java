/*
 * Runs after an articon zip has been downloaded to the app's files directory. It splits the file's
 * extension-less name into an item id, a version and a type. It then unpacks the archive into a
 * per-item folder under external storage and deletes the download only when the unzip succeeds.
 */
package mobi.quarador.music.aggregate;

import android.os.Environment;

import com.duowan.mobile.netroid.Listener;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import mobi.quarador.music.standard.util.StorageFileUtil;

final class ArticonUnzipCallback extends Listener<Void> {
    final ServerContentManager outer;
    final File file;

    ArticonUnzipCallback(final ServerContentManager outer, final File file) {
        super();
        this.outer = outer;
        this.file = file;
    }
    @Override
    public final void onSuccess(Void data) {
        if (file.exists()) {
            String fileName = file.getName();
            // Parses names such as "a123abc_05_01": group 1 is "abc", group 2 is "05" and group 3
            // is "01".
            Matcher matcher = Pattern.compile("^a\\d{3}(\\w+)_(\\d{2})_(0[12])$").matcher(fileName);
            if (matcher.find()) {
                String zipItemId = matcher.group(1);
                String zipItemIdVersion = matcher.group(2);
                String type = matcher.group(3);
                // Type "01" unpacks into subfolder "f"; "02" goes to "c".
                String forType = "01".equals(type) ? "f" : "c";
                // For the example above, the output is <external
                // storage>/.interchan/stickers/abc/05/f.
                String outDirectory = Environment.getExternalStorageDirectory() + "/.interchan/stickers/" + zipItemId + "/" + zipItemIdVersion;
                File outDirFile = new File(outDirectory, forType);
                String outPath = outDirFile.getPath();
                if (StorageFileUtil.unzipFile(file, outPath)) {
                    // On a failed unzip the downloaded file is kept.
                    file.delete();
                }
            }
        }
    }
}
