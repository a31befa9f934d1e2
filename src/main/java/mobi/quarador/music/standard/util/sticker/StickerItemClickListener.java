package mobi.quarador.music.standard.util.sticker;

import android.view.View;
import android.widget.AdapterView;

import mobi.quarador.music.standard.ArticonActivity;

/**
 * A tapped sticker goes straight to the direct-share target when one is active, else opens its
 * preview dialog.
 */
final class StickerItemClickListener implements AdapterView.OnItemClickListener {
    final StickerFragment fragment;

    StickerItemClickListener(StickerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (ArticonActivity.directShareActive) {
            StickerFragment.shareToDirectTarget(fragment, position);
        } else {
            StickerFragment.showStickerDialog(fragment, position);
        }
    }
}
