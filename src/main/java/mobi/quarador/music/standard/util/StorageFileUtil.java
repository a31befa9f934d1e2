/*
 * Extracts zip archives, copies streams to files, deletes directory trees, and persists a few
 * small settings as Java-serialized String objects under the ".interchan" folder of external
 * storage. The three unzip methods share one loop: each entry name is resolved against a target
 * directory, skipped by isInsideDirectory if its canonical path leaves that directory, and then
 * either created as a directory or streamed out through a 1024-byte buffer. Each save/load pair
 * must use the same file name, and every load reads through openStringInputStream, which rejects
 * serialized classes other than String. I/O failures are caught and logged under logTag, and the
 * method then returns false, an empty or default value, or nothing.
 */
package mobi.quarador.music.standard.util;

import android.content.SharedPreferences;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class StorageFileUtil {

    /**
     * Tag used for every log line written by this class.
     */
    private static final String logTag = StorageFileUtil.class.getSimpleName();

    // Checks that an extracted entry stays inside the directory it is meant for.
    private static boolean isInsideDirectory(File dir, File file) throws IOException {
        if (dir == null) {
            return true;
        }
        String dirPath = dir.getCanonicalPath() + File.separator;
        return file.getCanonicalPath().startsWith(dirPath);
    }

    /**
     * Null-safe close; a failure while closing is logged, not rethrown, so it cannot hide an
     * earlier exception.
     */
    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                Log.e(logTag, "IOException ==" + e);
            }
        }
    }

    // Opens a stored setting file, which only ever holds a serialized String.
    private static ObjectInputStream openStringInputStream(File file) throws IOException {
        // resolveClass runs before any class is loaded for a descriptor, so the only class
        // accepted is String. InvalidClassException is an IOException, so each caller's
        // IOException handler logs the rejection.
        return new ObjectInputStream(new FileInputStream(file)) {
            @Override
            protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                if (!String.class.getName().equals(desc.getName())) {
                    throw new InvalidClassException(desc.getName(), "Unexpected class");
                }
                return super.resolveClass(desc);
            }

            @Override
            protected Class<?> resolveProxyClass(String[] interfaces) throws IOException, ClassNotFoundException {
                // Dynamic proxies are refused outright, since a stored setting is never a proxy.
                throw new InvalidClassException("Unexpected proxy class");
            }
        };
    }

    /**
     * Returns true only if every entry was read and written without an IOException. If it fails
     * partway, files already extracted stay on disk. Entries that would escape their base
     * directory are skipped silently and do not cause a false result.
     */
    public static boolean unzipFile(File zipFile, String rootPath) {

        boolean b_ret = false;
        InputStream is = null;
        ZipInputStream zis = null;
        FileOutputStream fout = null;
        try {
            // if rootPath is not exists, create it!!
            File rootDir = new File(rootPath);
            // mkdirs also creates missing parent directories. Its result is ignored, so an
            // uncreatable root shows up later as an IOException on the first write.
            if (!rootDir.exists()) {
                rootDir.mkdirs();
            }

            String filename;
            is = new FileInputStream(zipFile);
            zis = new ZipInputStream(new BufferedInputStream(is));
            ZipEntry ze;
            byte[] buffer = new byte[1024];

            while ((ze = zis.getNextEntry()) != null) {

                File entryFile;
                File baseDir;
                filename = ze.getName();
                // entries whose name contains "tab_" are placed next to rootPath, not inside it
                if (filename.contains("tab_")) {
                    entryFile = new File(rootDir.getParent(), filename);
                    // The absolute form is used so that a relative rootPath still has a parent to
                    // check against. getParentFile is null only at the file-system root, and
                    // isInsideDirectory then skips the check.
                    baseDir = rootDir.getAbsoluteFile().getParentFile();
                } else {
                    entryFile = new File(rootDir, filename);
                    baseDir = rootDir;
                }
                // Example: entry "../evil" under "/a/b/c" canonicalizes to "/a/b/evil", which does
                // not start with "/a/b/c/", so the entry is skipped.
                if (!isInsideDirectory(baseDir, entryFile)) {
                    continue;
                }
                if (ze.isDirectory()) {
                    entryFile.mkdirs();
                    continue;
                }
                // Entries can arrive without separate directory entries for their parents, so the
                // parent path is created before the file is opened.
                entryFile.getAbsoluteFile().getParentFile().mkdirs();

                fout = new FileOutputStream(entryFile);
                int count;
                // ZipInputStream.read returns -1 at the end of the current entry, not of the
                // archive, so this loop copies exactly one entry.
                while ((count = zis.read(buffer)) != -1) {
                    fout.write(buffer, 0, count);
                }
                // Each entry's output is closed before the next one is opened, because fout is
                // reused. The close in finally only matters when an exception leaves the current
                // file open; closing an already closed FileOutputStream has no effect.
                fout.close();
                zis.closeEntry();
            }
            zis.close();
            b_ret = true;
        } catch (IOException e) {
            Log.e(logTag, "IOException ==" + e);
        } finally {
            closeQuietly(fout);
            // Closing zis also closes the wrapped stream. is is closed directly only when zis was
            // never built.
            closeQuietly(zis != null ? zis : is);
        }

        return b_ret;
    }

    /**
     * Same extraction and "tab_" placement rules as unzipFile, but it reads from a stream the
     * caller supplies. The closing zis.close() on success also closes that stream; on failure only
     * the open output file is closed here.
     */
    public static boolean unzipStream(InputStream is, String rootPath) {

        boolean b_ret = false;
        ZipInputStream zis;
        FileOutputStream fout = null;
        try {
            // if rootPath is not exists, create it!!
            File rootDir = new File(rootPath);
            if (!rootDir.exists()) {
                rootDir.mkdirs();
            }

            String filename;
            zis = new ZipInputStream(new BufferedInputStream(is));
            ZipEntry ze;
            byte[] buffer = new byte[1024];

            while ((ze = zis.getNextEntry()) != null) {

                File entryFile;
                File baseDir;
                filename = ze.getName();
                // entries whose name contains "tab_" are placed next to rootPath, not inside it
                if (filename.contains("tab_")) {
                    entryFile = new File(rootDir.getParent(), filename);
                    baseDir = rootDir.getAbsoluteFile().getParentFile();
                } else {
                    entryFile = new File(rootDir, filename);
                    baseDir = rootDir;
                }
                if (!isInsideDirectory(baseDir, entryFile)) {
                    continue;
                }
                if (ze.isDirectory()) {
                    entryFile.mkdirs();
                    continue;
                }
                entryFile.getAbsoluteFile().getParentFile().mkdirs();

                fout = new FileOutputStream(entryFile);
                int count;
                while ((count = zis.read(buffer)) != -1) {
                    fout.write(buffer, 0, count);
                }
                fout.close();
                zis.closeEntry();
            }
            zis.close();
            b_ret = true;
        } catch (IOException e) {
            Log.e(logTag, "IOException ==" + e);
        } finally {
            closeQuietly(fout);
        }

        return b_ret;
    }

    /**
     * Copies is until the end of the stream into toSaveFile, replacing any existing content. Only
     * the output stream is closed, so the caller still owns and must close is. A failed copy can
     * leave a partly written file and returns false.
     */
    public static boolean writeStreamToFile(InputStream is, File toSaveFile) {

        OutputStream os = null;
        boolean b_ret = false;

        try {
            if (!toSaveFile.getParentFile().exists()) {
                toSaveFile.getParentFile().mkdirs();
            }
            os = new FileOutputStream(toSaveFile);

            byte[] buffer = new byte[1024];
            int count;
            while ((count = is.read(buffer)) != -1) {
                os.write(buffer, 0, count);
            }
            b_ret = true;
        } catch (IOException e) {
            Log.e(logTag, "IOException ==" + e);
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    Log.e(logTag, "IOException ==" + e);
                }
            }
        }

        return b_ret;
    }

    /**
     * Extracts every entry under rootPath without the "tab_" rule and returns the files actually
     * written, in archive order. Directory entries and skipped entries are not listed. On an
     * IOException the list holds only the files completed before the failure; it is never null.
     */
    public static List<File> unzipToFileList(File zipFile, String rootPath) {

        List<File> list = new ArrayList<>();
        InputStream is = null;
        ZipInputStream zis = null;
        FileOutputStream fout = null;
        try {
            // if rootPath is not exists, create it!!
            File rootDir = new File(rootPath);
            if (!rootDir.exists()) {
                rootDir.mkdirs();
            }

            String filename;
            is = new FileInputStream(zipFile);
            zis = new ZipInputStream(new BufferedInputStream(is));
            ZipEntry ze;
            byte[] buffer = new byte[1024];

            while ((ze = zis.getNextEntry()) != null) {

                File extractFile;
                filename = ze.getName();
                extractFile = new File(rootDir, filename);
                if (!isInsideDirectory(rootDir, extractFile)) {
                    continue;
                }
                if (ze.isDirectory()) {
                    extractFile.mkdirs();
                    continue;
                }
                extractFile.getAbsoluteFile().getParentFile().mkdirs();

                fout = new FileOutputStream(extractFile);
                int count;
                while ((count = zis.read(buffer)) != -1) {
                    fout.write(buffer, 0, count);
                }
                fout.close();
                zis.closeEntry();
                // Added only after the entry has been fully written and closed, so the list never
                // holds a half-written file.
                list.add(extractFile);
            }
            zis.close();
        } catch (IOException e) {
            Log.e(logTag, "IOException ==" + e);
        } finally {
            closeQuietly(fout);
            closeQuietly(zis != null ? zis : is);
        }

        return list;
    }

    /**
     * Deletes the children first and then f itself, because File.delete fails on a non-empty
     * directory. Failures on children are ignored; the result reflects only the final delete. That
     * result is false for a path that does not exist or a directory that could not be emptied.
     */
    public static boolean deleteRecursively(File f) {
        if (f.exists()) {
            // listFiles returns null for a plain file or an unreadable directory, and the loop is
            // then skipped.
            File[] files = f.listFiles();
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    if (files[i].isDirectory()) {
                        deleteRecursively(files[i]);
                    } else {
                        files[i].delete();
                    }
                }
            }
        }
        return f.delete();
    }

    /**
     * Copies the "userAccount" preference, or "" when it is absent, into a serialized String file.
     * The parent directory is not created here; if it is missing, the stream fails to open and
     * false is returned.
     */
    public static boolean saveUserAccount(SharedPreferences sharedPreferences) {
        File sd = Environment.getExternalStorageDirectory();
        String dirPath = ".interchan";
        File file = new File(sd + "/" + dirPath, "ueserAccountSharedPrefs");
        boolean saveAccountSuccess = false;
        ObjectOutputStream out = null;
        try {
            out = new ObjectOutputStream(new FileOutputStream(file));
            String userAccount = sharedPreferences.getString("userAccount", "");
            out.writeObject(userAccount);
            saveAccountSuccess = true;
        } catch (FileNotFoundException e) {
            Log.e(logTag, "FileNotFoundException ==" + e);
        } catch (IOException e) {
            Log.e(logTag, "IOException ==" + e);
        } finally {
            if (out != null) {
                try {
                    // Flushing before close writes any bytes still buffered by the object stream
                    // to the file.
                    out.flush();
                    out.close();
                } catch (IOException e) {
                    Log.e(logTag, "IOException ==" + e);
                }
            }
        }
        return saveAccountSuccess;
    }

    /**
     * Restores the saved account into the "userAccount" preference and returns true only when a
     * non-empty value was read. A missing file, an empty value or a read error leaves the
     * preferences unchanged. commit writes synchronously, so the value is stored by the time this
     * returns.
     */
    public static boolean loadUserAccount(SharedPreferences sharedPreferences) {
        boolean loadAccountSuccess = false;
        File sd = Environment.getExternalStorageDirectory();
        String dirPath = ".interchan";
        File file = new File(sd + "/" + dirPath, "ueserAccountSharedPrefs");
        if (file.exists()) {
            ObjectInputStream in = null;
            try {
                in = openStringInputStream(file);
                String userAccount = in.readObject().toString();
                if (!TextUtils.isEmpty(userAccount)) {
                    sharedPreferences.edit().putString("userAccount", userAccount).commit();
                    loadAccountSuccess = true;
                }
            } catch (FileNotFoundException e) {
                Log.e(logTag, "FileNotFoundException ==" + e);
            } catch (IOException e) {
                Log.e(logTag, "IOException ==" + e);
            } catch (ClassNotFoundException e) {
                Log.e(logTag, "ClassNotFoundException ==" + e);
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        Log.e(logTag, "IOException ==" + e);
                    }
                }
            }
        }
        return loadAccountSuccess;
    }

    /**
     * Stores the flag as the string "true" or "false", the two values isCrossAppWidgetEnabled
     * recognizes.
     */
    public static void saveCrossAppWidgetSetting(boolean isEnable) {
        File sd = Environment.getExternalStorageDirectory();
        String dirPath = ".interchan";
        File file = new File(sd + "/" + dirPath, "crossAppWidgetSetting");

        ObjectOutputStream out = null;
        try {
            out = new ObjectOutputStream(new FileOutputStream(file));
            out.writeObject(isEnable ? "true" : "false");
        } catch (FileNotFoundException e) {
            Log.e(logTag, "FileNotFoundException ==" + e);
        } catch (IOException e) {
            Log.e(logTag, "IOException ==" + e);
        } finally {
            if (out != null) {
                try {
                    out.flush();
                    out.close();
                } catch (IOException e) {
                    Log.e(logTag, "IOException ==" + e);
                }
            }
        }
    }

    /**
     * Defaults to enabled. Only a stored exact "false" turns it off; a missing file, a read error
     * or any other string keeps the result true.
     */
    public static boolean isCrossAppWidgetEnabled() {
        boolean isEnable = true;
        File sd = Environment.getExternalStorageDirectory();
        String dirPath = ".interchan";
        File file = new File(sd + "/" + dirPath, "crossAppWidgetSetting");
        if (file.exists()) {
            ObjectInputStream in = null;
            try {
                in = openStringInputStream(file);
                String isCrossAppWidgetEnabled = in.readObject().toString();
                if (!TextUtils.isEmpty(isCrossAppWidgetEnabled)) {
                    if (isCrossAppWidgetEnabled.equals("true")) {
                        isEnable = true;
                    } else if (isCrossAppWidgetEnabled.equals("false")) {
                        isEnable = false;
                    }
                }
            } catch (FileNotFoundException e) {
                Log.e(logTag, "FileNotFoundException ==" + e);
            } catch (IOException e) {
                Log.e(logTag, "IOException ==" + e);
            } catch (ClassNotFoundException e) {
                Log.e(logTag, "ClassNotFoundException ==" + e);
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        Log.e(logTag, "IOException ==" + e);
                    }
                }
            }
        }
        return isEnable;
    }

    /**
     * Writes saveString as given, overwriting the previous value. The stored format is whatever
     * the caller passes in.
     */
    public static void saveHistoryStickerFiles(String saveString) {
        File sd = Environment.getExternalStorageDirectory();
        String dirPath = ".interchan";
        File file = new File(sd + "/" + dirPath, "HistoryStickerFiles");

        ObjectOutputStream out = null;
        try {
            out = new ObjectOutputStream(new FileOutputStream(file));
            out.writeObject(saveString);
        } catch (FileNotFoundException e) {
            Log.e(logTag, "FileNotFoundException ==" + e);
        } catch (IOException e) {
            Log.e(logTag, "IOException ==" + e);
        } finally {
            if (out != null) {
                try {
                    out.flush();
                    out.close();
                } catch (IOException e) {
                    Log.e(logTag, "IOException ==" + e);
                }
            }
        }
    }

    /**
     * Returns "[]" when nothing is stored; a read error after the file exists also leaves that
     * default. An empty stored string comes back as "" and not as "[]".
     */
    public static String loadHistoryStickerFiles() {
        String restoreString = "[]";
        File sd = Environment.getExternalStorageDirectory();
        String dirPath = ".interchan";
        File file = new File(sd + "/" + dirPath, "HistoryStickerFiles");
        if (file.exists()) {
            ObjectInputStream in = null;
            try {
                in = openStringInputStream(file);
                restoreString = in.readObject().toString();
            } catch (FileNotFoundException e) {
                Log.e(logTag, "FileNotFoundException ==" + e);
            } catch (IOException e) {
                Log.e(logTag, "IOException ==" + e);
            } catch (ClassNotFoundException e) {
                Log.e(logTag, "ClassNotFoundException ==" + e);
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        Log.e(logTag, "IOException ==" + e);
                    }
                }
            }
        }
        return restoreString;
    }

    /**
     * The parent folder is named after stickerId, so each sticker keeps its own share text.
     * Missing folders are created first.
     */
    public static void saveArticonShareText(String shareText, String stickerId) {
        File sd = Environment.getExternalStorageDirectory();
        String dirPath = ".interchan/stickers/" + stickerId;
        File file = new File(sd + "/" + dirPath, "ArticonShareTextFiles");
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }

        ObjectOutputStream out = null;
        try {
            out = new ObjectOutputStream(new FileOutputStream(file));
            out.writeObject(shareText);
        } catch (FileNotFoundException e) {
            Log.e(logTag, "FileNotFoundException ==" + e);
        } catch (IOException e) {
            Log.e(logTag, "IOException ==" + e);
        } finally {
            if (out != null) {
                try {
                    out.flush();
                    out.close();
                } catch (IOException e) {
                    Log.e(logTag, "IOException ==" + e);
                }
            }
        }
    }

    /**
     * Returns "" when no share text is stored for stickerId or when reading it fails.
     */
    public static String loadArticonShareText(String stickerId) {
        String restoreString = "";
        File sd = Environment.getExternalStorageDirectory();
        String dirPath = ".interchan/stickers/" + stickerId;
        File file = new File(sd + "/" + dirPath, "ArticonShareTextFiles");
        if (file.exists()) {
            ObjectInputStream in = null;
            try {
                in = openStringInputStream(file);
                restoreString = in.readObject().toString();
            } catch (FileNotFoundException e) {
                Log.e(logTag, "FileNotFoundException ==" + e);
            } catch (IOException e) {
                Log.e(logTag, "IOException ==" + e);
            } catch (ClassNotFoundException e) {
                Log.e(logTag, "ClassNotFoundException ==" + e);
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        Log.e(logTag, "IOException ==" + e);
                    }
                }
            }
        }
        return restoreString;
    }
}
