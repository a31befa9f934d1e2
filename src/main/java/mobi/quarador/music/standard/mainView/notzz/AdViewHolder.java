/*
 * Holds the views of two kinds of list rows, a video card and a native ad unit. The public
 * constructor fills the video-card fields and loads the album icon. bind looks up the ad views and
 * passes them to the private constructor. Each instance fills only one group of fields and leaves
 * the other group null, so callers must use the group that matches how the holder was made.
 */
package mobi.quarador.music.standard.mainView.notzz;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.facebook.ads.MediaView;

import quarador.android.a083seankingston.R;

public final class AdViewHolder extends RecyclerView.ViewHolder {
    public TextView content;
    public ImageView coverImage;
    public TextView title;
    private com.nostra13.universalimageloader.core.DisplayImageOptions imageOptions;
    public ImageView playButton;
    public AdViewHolder(View itemView)
    {
        super(itemView);
        // Video images are cached in memory and on disk, reset before loading so recycled rows do
        // not show old images, follow EXIF rotation and decode in RGB_565.
        com.nostra13.universalimageloader.core.DisplayImageOptions.Builder builder = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder();
        builder.displayer(new com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer());
        builder.cacheInMemory(true);
        builder.cacheOnDisk(true);
        builder.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.IN_SAMPLE_INT);
        builder.resetViewBeforeLoading(true);
        builder.considerExifParams(true);
        this.imageOptions = builder.bitmapConfig(Bitmap.Config.RGB_565).build();
        this.coverImage = ((ImageView) itemView.findViewById(R.id.video_view));
        this.playButton = ((ImageView) itemView.findViewById(R.id.player_button));
        this.title = ((TextView) itemView.findViewById(R.id.video_title));
        this.content = ((TextView) itemView.findViewById(R.id.video_content));
        ImageView albumIcon = (ImageView)itemView.findViewById(R.id.album_icon);
        // The album icon is loaded from a fixed drawable URI with the same options.
        ImageLoader.getInstance().displayImage("drawable://2130837812", albumIcon, this.imageOptions);
    }

    public LinearLayout adUnit;
    public MediaView adMedia;
    public RelativeLayout adImageLayout;
    public ImageView adIcon;
    public TextView adTitle;
    public Button adCallToAction;

    /**
     * Factory for the native ad layout: finds the ad views in itemView, and any id missing from
     * the layout leaves that field null.
     */
    public static AdViewHolder bind(View itemView) {
        LinearLayout adUnit = (LinearLayout) itemView.findViewById(R.id.ad_unit);
        MediaView adMedia = (MediaView) itemView.findViewById(R.id.native_ad_media);
        RelativeLayout imageLayout = (RelativeLayout) itemView.findViewById(R.id.ad_image_layout);
        ImageView adIcon = (ImageView) itemView.findViewById(R.id.native_ad_icon);
        TextView adTitle = (TextView) itemView.findViewById(R.id.native_ad_title);
        Button adCallToAction = (Button) itemView.findViewById(R.id.native_ad_call_to_action);

        return new AdViewHolder(itemView, adUnit, adMedia, imageLayout, adIcon, adTitle, adCallToAction);
    }
    /**
     * Stores only the ad views; the video-card fields stay null.
     */
    private AdViewHolder(View view, LinearLayout adUnit, MediaView adMedia,
                         RelativeLayout adImageLayout, ImageView adIcon, TextView adTitle, Button adCallToAction)
    {
        super(view);

        this.adUnit = adUnit;
        this.adMedia = adMedia;
        this.adImageLayout = adImageLayout;
        this.adIcon = adIcon;
        this.adTitle = adTitle;
        this.adCallToAction = adCallToAction;
    }

}
