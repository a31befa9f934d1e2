/*
 * Keeps direct references to the views of one album row, so a RecyclerView adapter can fill them
 * without searching the view tree on each bind. The static fromView factory does every lookup once
 * and hands the results to the private constructor, which only stores them. All fields are final,
 * so a holder always points at the views of the row it was built from.
 */
package mobi.quarador.music.standard.mainView.notzz;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import quarador.android.a083seankingston.R;

public final class AlbumViewHolder extends RecyclerView.ViewHolder{

    public final LinearLayout installLayout;
    public final LinearLayout crossMainLayout;
    public final TextView albumName;
    public final TextView latestMessage;
    public final TextView latestTime;
    public final ImageView albumIcon;
    public final ImageView photo1;
    public final ImageView photo2;
    public final ImageView photo3;
    public final ImageView photo4;
    public final View lineView;

    /**
     * Private, so fromView is the only way to build a holder; it stores the views as given and
     * passes the row view on to RecyclerView.ViewHolder.
     */
    private AlbumViewHolder(View view, LinearLayout installLayout, LinearLayout crossMainLayout, TextView albumName, TextView latestMessage, TextView latestTime,
                            ImageView albumIcon, ImageView photo1, ImageView photo2, ImageView photo3, ImageView photo4, View lineView) {
        super(view);
        this.installLayout = installLayout;
        this.crossMainLayout = crossMainLayout;
        this.albumName = albumName;
        this.latestMessage = latestMessage;
        this.latestTime = latestTime;
        this.albumIcon = albumIcon;
        this.photo1 = photo1;
        this.photo2 = photo2;
        this.photo3 = photo3;
        this.photo4 = photo4;
        this.lineView = lineView;
    }

    public static AlbumViewHolder fromView(View view) {
       // Each cast assumes the row layout declares that id with that widget type; a missing id
       // leaves the field null, and a different widget type throws ClassCastException here.
       LinearLayout installLayout = (LinearLayout) view.findViewById(R.id.notzz_install_layout);
       LinearLayout crossMainLayout = (LinearLayout) view.findViewById(R.id.notzz_cross_main_layout);
       TextView albumName = (TextView) view.findViewById(R.id.notzz_album_name);
       TextView latestMessage = (TextView) view.findViewById(R.id.notzz_latest_message);
       TextView latestTime = (TextView) view.findViewById(R.id.notzz_latest_time);
       ImageView albumIcon = (ImageView) view.findViewById(R.id.notzz_album_icon);
       ImageView photo1 = (ImageView) view.findViewById(R.id.notzz_photo_1);
       ImageView photo2 = (ImageView) view.findViewById(R.id.notzz_photo_2);
       ImageView photo3 = (ImageView) view.findViewById(R.id.notzz_photo_3);
       ImageView photo4 = (ImageView) view.findViewById(R.id.notzz_photo_4);
       // Kept as a plain View, so no cast can fail for it.
       View lineView = view.findViewById(R.id.lineView) ;
        return new AlbumViewHolder(view, installLayout, crossMainLayout, albumName, latestMessage, latestTime, albumIcon, photo1, photo2, photo3, photo4, lineView);
    }
}
