/*
 * Backs a list widget with F2FBean fans, inflating f2f_list_item rows that show each fan's icon
 * and nick name. getView recycles rows through a ViewHolder stored as the view's tag. It loads
 * icons asynchronously with Universal Image Loader's singleton, using options built once in the
 * constructor. A null list counts as empty in getCount and getItemId.
 */
package mobi.quarador.music.standard.util.fan2fan;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import quarador.android.a083seankingston.R;

import java.util.List;

public final class FanAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<F2FBean> fans;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private com.nostra13.universalimageloader.core.DisplayImageOptions displayOptions;
    private com.nostra13.universalimageloader.core.DisplayImageOptions fallbackOptions;
    /**
     * Icons whose URI starts with this prefix, which covers http and https, are fetched; anything
     * else gets a bundled drawable.
     */
    private String imagePrefix = "http";

    public FanAdapter(Context mContext, List<F2FBean> mFans) {
        context = mContext;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        fans = mFans;

        // These options cache on disk but not in memory, clear the ImageView before loading, and
        // subsample by an integer factor. They also honour EXIF orientation and decode to RGB_565
        // at two bytes per pixel.
        com.nostra13.universalimageloader.core.DisplayImageOptions.Builder displayOptionsBuilder = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder();
        displayOptionsBuilder.cacheInMemory(false);
        displayOptionsBuilder.cacheOnDisk(true);
        displayOptionsBuilder.resetViewBeforeLoading(true);
        displayOptionsBuilder.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.IN_SAMPLE_INT);
        displayOptionsBuilder.considerExifParams(true);
        this.displayOptions = displayOptionsBuilder.bitmapConfig(Bitmap.Config.RGB_565).build();

        com.nostra13.universalimageloader.core.DisplayImageOptions.Builder fallbackOptionsBuilder = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder();
        // The fallback set differs only by an explicit SimpleBitmapDisplayer, which shows the
        // bitmap without animation.
        fallbackOptionsBuilder.displayer(new com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer());
        fallbackOptionsBuilder.cacheInMemory(false);
        fallbackOptionsBuilder.cacheOnDisk(true);
        fallbackOptionsBuilder.resetViewBeforeLoading(true);
        fallbackOptionsBuilder.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.IN_SAMPLE_INT);
        fallbackOptionsBuilder.considerExifParams(true);
        this.fallbackOptions = fallbackOptionsBuilder.bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    @Override
    public int getCount() {
        if (fans == null)
            return 0;
        return fans.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        if (fans == null)
            return 0;
        // The row id is the fan's user_id, so ids follow the fan rather than its position.
        return fans.get(position).getUser_id();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated with the parent for layout params but not attached, and its two
        // child views are kept in the holder so recycled rows skip findViewById.
        if (convertView == null) {
            holder = new ViewHolder(this);
            convertView = inflater.inflate(R.layout.f2f_list_item, parent, false);

            holder.imageView = (ImageView) convertView.findViewById(R.id.fan_image);
            holder.nameView = (TextView) convertView.findViewById(R.id.fan_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        String imageUri = fans.get(position).getUser_icon();
        // A null or non-http icon shows the drawable URI instead, while a value beginning with
        // https is downloaded. Resetting before loading clears whatever image a recycled row still
        // showed.
        if (imageUri != null && imageUri.startsWith(imagePrefix)) {
            imageLoader.displayImage(imageUri, holder.imageView, fallbackOptions);
        } else {
            imageLoader.displayImage("drawable://2130837699", holder.imageView, fallbackOptions);
        }
        holder.nameView.setText(fans.get(position).getNick_name());
        return convertView;
    }


}
