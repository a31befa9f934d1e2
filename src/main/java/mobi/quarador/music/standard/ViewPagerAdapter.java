/*
 * Pages through a list of prebuilt views from PageItem entries. Each page's key object is the view
 * itself: it is added on instantiate and removed on destroy, so isViewFromObject is a reference
 * check. items must be assigned before the pager queries the adapter.
 */
package mobi.quarador.music.standard;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import mobi.quarador.music.standard.sticker.PageItem;

final class ViewPagerAdapter extends PagerAdapter {

    List<PageItem> items;

    public final int getCount() {
        return this.items.size();
    }

    public final Object instantiateItem(ViewGroup container, int position) {
        View view = this.items.get(position).view;
        container.addView(view, 0);
        return view;
    }

    public final void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public final boolean isViewFromObject(View view, Object object) {
        return object == view;
    }
}
