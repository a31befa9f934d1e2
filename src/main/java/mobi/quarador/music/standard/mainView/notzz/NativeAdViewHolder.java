/*
 * Holds the views of one native ad row, looked up once in the constructor: a Facebook ads
 * MediaView for the creative, plus an image container, icon, title and call-to-action button
 * inside the ad_unit layout. Fields are public and mutable so an adapter can bind ad content to
 * them; a missing id leaves its field null.
 */
package mobi.quarador.music.standard.mainView.notzz;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.MediaView;

import quarador.android.a083seankingston.R;

public final class NativeAdViewHolder extends RecyclerView.ViewHolder {

    public LinearLayout adUnit;
    public MediaView mediaView;
    public RelativeLayout adImageLayout;
    public ImageView adIcon ;
    public TextView adTitle ;
    public Button callToAction ;

    public NativeAdViewHolder(View itemView) {
        super(itemView);
        this.adUnit = (LinearLayout)itemView.findViewById(R.id.ad_unit);
        this.mediaView = (MediaView)itemView.findViewById(R.id.native_ad_media);
        this.adImageLayout =  (RelativeLayout)itemView.findViewById(R.id.ad_image_layout);
        this.adIcon =  (ImageView)itemView.findViewById(R.id.native_ad_icon);
        this.adTitle = (TextView)itemView.findViewById(R.id.native_ad_title);
        this.callToAction = (Button)itemView.findViewById(R.id.native_ad_call_to_action);
    }
}
