/*
 * Implemented by StickerPage, which sends the file through the system chooser.
 */
package mobi.quarador.music.standard.sticker;

import android.content.Context;

import java.io.File;

/**
 * Shares one sticker file.
 */
public interface StickerShareListener {
    void shareSticker(Context context, File file);
}
