/*
 * Switches a card between its spinner and play button while the card image loads. At the start the
 * spinner shows and the play button hides. On completion the spinner hides, and the play button
 * returns only when the card has an http audio URL.
 */
package mobi.quarador.music.standard.mainView.adapter;

import android.graphics.Bitmap;
import android.view.View;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.domain.NotzzBean;
import mobi.quarador.music.standard.mainView.notzz.NotzzViewHolder2;

final class ImageLoadListener extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {
    final NotzzListAdapter outer;
    final NotzzViewHolder2 holder;
    final int position;
    final NotzzBean bean;

    ImageLoadListener(NotzzListAdapter outer, NotzzViewHolder2 holder,
                      int position, NotzzBean bean) {
        this.outer = outer;
        this.holder = holder;
        this.position = position;
        this.bean = bean;
    }

    @Override
    public final void onLoadingStarted(String imageUri, View view) {
        holder.imageProgress.setVisibility(View.VISIBLE);
        holder.playerImage.setVisibility(View.GONE);
    }

    @Override
    public final void onLoadingComplete(String uri, View view, Bitmap loadedImage) {
        // firstShownPosition is the first card bound, so startup timing is logged once that card's
        // image is in.
        if(position == outer.firstShownPosition) {
            SysApplication.getInstance().logInitTime("NotzzListAdapter", "first notzz photo - onLoadingComplete()");
        }

        holder.imageProgress.setVisibility(View.GONE);
        // thumbnailUrl holds the audio URL here, the same field PlayTask plays.
        boolean showPlayer = bean.thumbnailUrl != null && bean.thumbnailUrl.startsWith("http");
        holder.playerImage.setVisibility(showPlayer ? View.VISIBLE : View.GONE);
    }
}
