/*
 * Shows the redeem history, a mixed list of server reward rows and stored boost actions, sorted
 * newest first when the adapter is built. Each HistoryItem's value decides how getView draws it. A
 * reward map gets a localized type name, a local time and an image through the app's own
 * ImageLoader. A NotzzActionBean gets a boost line and a thumbnail through Universal Image Loader.
 * The adapter is also the list's click listener, and dispatches on the item's numeric type code
 * either to open the detail screen or to call NotzzFragment.loadSingleNotzz.
 */
package mobi.quarador.music.standard.history2;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import quarador.android.a083seankingston.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import mobi.quarador.music.standard.DetailActivityNew;
import mobi.quarador.music.standard.domain.NotzzActionBean;
import mobi.quarador.music.standard.mainView.NotzzFragment;
import mobi.quarador.music.standard.util.ImageLoader;

final class RedeemAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

    final HistoryFragment fragment;

    /**
     * These must match the codes HistoryFragment passes to HistoryItem: 1 for reward maps, 2 for
     * action beans.
     */
    private final int TYPE_ITEM = 1;
    private final int TYPE_ACTION = 2;
    private Context context;
    private List<HistoryItem> items = new ArrayList<>();

    private com.nostra13.universalimageloader.core.ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;

    private ImageLoader mediaLoader;

    /**
     * The list is sorted in place, so the caller's list is reordered as well.
     */
    public RedeemAdapter(HistoryFragment fragment, Context context, List items) {
        this.fragment = fragment;

        imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
        // newest first
        Collections.sort(items, new Comparator<HistoryItem>() {
            public int compare(HistoryItem item1, HistoryItem item2) {
                long t2 = item2.time;
                long t1 = item1.time;

                // The comparison is reversed: for item1 at 100 and item2 at 200, t2 > t1 returns
                // 1, placing item1 after the later item2.
                if (t2 < t1) {
                    return -1;
                } else if (t2 > t1) {
                    return 1;
                } else {
                    return 0;
                }
            }
        });

        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.cacheInMemory(true);
        builder.cacheOnDisk(true);
        builder.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.IN_SAMPLE_INT);
        // Resetting before loading clears an image left on a recycled row until the new one
        // arrives.
        builder.resetViewBeforeLoading(true);
        builder.considerExifParams(true);
        // RGB_565 uses two bytes per pixel instead of four, halving bitmap memory but dropping
        // alpha.
        builder = builder.bitmapConfig(Bitmap.Config.RGB_565);
        displayOptions = builder.build();

        this.context = context;
        this.items = items;
        // This separate loader serves reward links; it needs the activity, so the fragment must be
        // attached when the adapter is built.
        mediaLoader = new ImageLoader(fragment.getActivity());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        HistoryItem item = items.get(position);
        // Dispatches on the stored type code, while getItemViewType uses the value's class; for
        // type 2 the instanceof guard skips values that are not action beans.
        switch (item.type) {
            case TYPE_ITEM:
                Intent intent2 = new Intent(fragment.getActivity(), DetailActivityNew.class);
                intent2.putExtra("rewardToDetail", items.get(position).value.toString());
                intent2.putExtra("isBuy", "1");
                fragment.startActivity(intent2);
                break;
            case TYPE_ACTION:
                if (item.value instanceof NotzzActionBean) {
                    NotzzFragment.loadSingleNotzz(context, ((NotzzActionBean) item.value).getNotzzId());
                }
                break;
        }
    }

    /**
     * Classifies by the value's runtime class, so any value that is not a NotzzActionBean,
     * including a reward map, counts as an item row.
     */
    public int getItemViewType(int position) {
        Object item = getItem(position);
        if (item instanceof NotzzActionBean) {
            return TYPE_ACTION;
        }
        return TYPE_ITEM;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the wrapped payload, a map or an action bean, not the HistoryItem itself.
        return items.get(position).value;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        RedeemViewHolder viewHolder;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.redeem_listview_row, parent, false);

            viewHolder = new RedeemViewHolder(this);
            viewHolder.layout = (LinearLayout) convertView.findViewById(R.id.redeem_layout);
            viewHolder.image = (ImageView) convertView.findViewById(R.id.redeem_image);
            viewHolder.progressBar = (ProgressBar) convertView.findViewById(R.id.redeem_progressBar1);
            viewHolder.titleText = (TextView) convertView.findViewById(R.id.redeem_text_tile);
            viewHolder.titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, HistoryFragment.screenWidth / 25);
            viewHolder.timeText = (TextView) convertView.findViewById(R.id.redeem_text_time);
            viewHolder.timeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, HistoryFragment.screenWidth / 25);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (RedeemViewHolder) convertView.getTag();
        }

        // Hidden on every bind because the view may be recycled from another row; for reward rows
        // the app's loader receives the bar.
        viewHolder.progressBar.setVisibility(View.GONE);
        if ((position % 2) == 1)
            viewHolder.layout.setBackgroundColor(Color.parseColor("#00ececec"));
        else
            viewHolder.layout.setBackgroundColor(Color.parseColor("#00ffffff"));

        Object item = getItem(position);

        if (getItemViewType(position) == TYPE_ITEM) {

            Map<String, Object> data = (Map<String, Object>) item;

            // Known item names are matched case-insensitively and replaced with localized strings,
            // with both Sticker and Articons mapping to one label; an unknown name is shown
            // unchanged.
            String type = data.get("item_name").toString();
            if (type.equalsIgnoreCase("Ringtone")) {

                type = fragment.getResources().getString(R.string.reward_type_ringtone);
            } else if (type.equalsIgnoreCase("Wallpaper")) {

                type = fragment.getResources().getString(R.string.reward_type_wallpaper);
            } else if (type.equalsIgnoreCase("Unreleased content")) {

                type = fragment.getResources().getString(R.string.reward_type_unreleased_content);
            } else if (type.equalsIgnoreCase("Handwritten lyrics")) {

                type = fragment.getResources().getString(R.string.reward_type_handwritten_lyrics);
            } else if (type.equalsIgnoreCase("Shout out")) {

                type = fragment.getResources().getString(R.string.reward_type_shout_out);
            } else if (type.equalsIgnoreCase("VIP ticket")) {

                type = fragment.getResources().getString(R.string.reward_type_vip_ticket);
            } else if (type.equalsIgnoreCase("Music Video")) {

                type = fragment.getResources().getString(R.string.reward_type_music_video);
            } else if (type.equalsIgnoreCase("Sticker") || type.equalsIgnoreCase("Articons")) {

                type = fragment.getResources().getString(R.string.menu_articon);
            }
            viewHolder.titleText.setText(type);

            // Reward rows carry their UTC time as a rowversion string, while actions carry epoch
            // milliseconds, hence the two formatters.
            String time = HistoryFragment.formatLocalTime(data.get("rowversion").toString());
            viewHolder.timeText.setText(time);

            // Requires a reward_link key; the row view, progress bar and position are passed to
            // the loader along with the target image.
            mediaLoader.displayImage(convertView, data.get("reward_link").toString(), viewHolder.image, viewHolder.progressBar, position);
        } else if (getItemViewType(position) == TYPE_ACTION) {

            NotzzActionBean action = (NotzzActionBean) item;
            // Produces text such as "Boosted <name>   ★+3", with three spaces before the star.
            viewHolder.titleText.setText(String.valueOf("Boosted "+ action.getTargetUserName()+ "   ★+"+action.getBoostCount()));

            viewHolder.timeText.setText(HistoryFragment.formatCreateTime(action.getCreateTime()));

            imageLoader.displayImage(action.getThumbnail(), viewHolder.image, displayOptions);
        }

        return convertView;
    }

}
