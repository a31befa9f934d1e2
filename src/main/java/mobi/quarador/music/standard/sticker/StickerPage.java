package mobi.quarador.music.standard.sticker;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * A page of stickers; shares a sticker image through the system chooser.
 */
public class StickerPage extends PageItem implements StickerShareListener {
    @Override
    public void shareSticker(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        context.startActivity(Intent.createChooser(intent, null));
    }
}
