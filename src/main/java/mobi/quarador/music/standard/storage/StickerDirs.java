package mobi.quarador.music.standard.storage;

import android.os.Environment;

import java.io.File;

/**
 * Root folder of the unpacked sticker packs on external storage.
 */
public final class StickerDirs {
    public static final File baseDir = new File(Environment.getExternalStorageDirectory(), ".interchan/stickers");
}
