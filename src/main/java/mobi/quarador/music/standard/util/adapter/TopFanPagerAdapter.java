/*
 * Supplies pager pages: getCount is the size of the fragments list, while getItem builds a new
 * StickerFragment from the position, a title and the number of titles plus one.
 */
package mobi.quarador.music.standard.util.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

import mobi.quarador.music.standard.util.sticker.StickerFragment;

public final class TopFanPagerAdapter extends FragmentPagerAdapter {
	
	private List<Fragment> fragments;
	
	private List<String> titles;

	public TopFanPagerAdapter(FragmentManager fragmentManager,
			List<Fragment> fragments, List<String> titles) {
		super(fragmentManager);
		this.fragments = fragments;
		this.titles = titles;
	}

	@Override
	public Fragment getItem(int position) {
		String title = "";
		// Position 0 gets no title, and position p from 1 to titles.size() uses titles[p-1]. With
		// three titles, positions 1, 2 and 3 get the first, second and third, and any later
		// position gets an empty title.
		if (position>0 && position<titles.size()+1) {
			title = titles.get(position-1);
		}
		return StickerFragment.newInstance(position, title, titles.size()+1);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
	
}
