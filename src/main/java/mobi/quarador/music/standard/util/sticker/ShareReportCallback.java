package mobi.quarador.music.standard.util.sticker;

import mobi.quarador.music.standard.util.ResponseCallback;

/**
 * The server's answer to a share report needs no action.
 */
final class ShareReportCallback implements ResponseCallback {
    final StickerFragment fragment;

    ShareReportCallback(StickerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(String result) {
        StickerFragment.noAction();
    }
}
