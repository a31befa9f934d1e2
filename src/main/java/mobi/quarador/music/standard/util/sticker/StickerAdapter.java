/*
 * Supplies sticker images to an adapter view from the owning StickerFragment's stickerFiles. The
 * list is read on every call, so the count and items follow changes the fragment makes. Each row
 * inflates sticker_rowlayout once and reuses recycled views. Universal Image Loader loads each
 * image asynchronously from a file URI, using the fragment's display options.
 */
package mobi.quarador.music.standard.util.sticker;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import quarador.android.a083seankingston.R;

import java.io.File;

/**
 * Adapter showing the sticker image files of its owner.
 */
final class StickerAdapter extends BaseAdapter {
    private Context context;
    /**
     * Copy of the fragment's currentCellIndex taken at construction. This class does not update it
     * afterwards.
     */
    int initialIndex;
    final StickerFragment owner;

    public StickerAdapter(StickerFragment stickerFragment,Context context) {
        this.owner = stickerFragment;
        this.context = context;
        initialIndex = this.owner.viewHelper.currentCellIndex;
    }

    @Override
    public final int getCount() {
        return this.owner.stickerFiles.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.owner.stickerFiles.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // The position is used as the item id, so an item's id changes if the list is reordered.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = null;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.sticker_rowlayout, parent,
                    false);
            imageView = (ImageView) convertView.findViewById(R.id.icon);
        } else {
            imageView = (ImageView) convertView.findViewById(R.id.icon);
        }
        // A load is requested only for files that exist on disk.
        if (((File) this.owner.stickerFiles.get(position)).exists()){
            String imageURL = Uri.fromFile((File) this.owner.stickerFiles.get(position)).toString();
            // Turns the percent-escapes that fromFile added back into plain characters; for
            // example, %20 becomes a space.
            imageURL = Uri.decode(imageURL);
           if(imageView != null)
            {
                ImageLoader.getInstance().displayImage(imageURL,imageView,this.owner.displayOptions);
            }
        }

        return convertView;
    }
}
