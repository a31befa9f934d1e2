/*
 * A RecyclerView adapter for a ranked leaderboard of SuperStarBean entries. Each row is a
 * SuperStarBoardHolder that receives this adapter, shows a "rank. name" label, the icon and the
 * star count, and styles the first three ranks differently. selectedPosition decides which single
 * row shows its popup via showRank. The leader's score and id come either from the four-argument
 * constructor or, when left at 0, lazily from the first list item.
 */
package mobi.quarador.music.standard.mainView.adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import quarador.android.a083seankingston.R;

import java.util.List;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.domain.SuperStarBean;
import mobi.quarador.music.standard.mainView.notzz.SuperStarBoardHolder;

public final class SuperStarAdapter extends RecyclerView.Adapter {

    private Activity activity;
    /** 跟随显示的popwindow的位置 */
    public int selectedPosition = -1;
    public SuperStarBean selected;
    public SuperStarBoardHolder header;
    /** @see #getTopValue() */
    public int topValue;
    /** @see #getTopId() */
    private long topId;
    public long lastId;
    public List<SuperStarBean> items;

    /**
     * Leaves topValue and topId at 0, so getTopValue and getTopId later fall back to the first
     * item.
     */
    public SuperStarAdapter(Activity activity, List<SuperStarBean> items) {
        super();
        this.activity = activity;
        this.items = items;
    }

    public SuperStarAdapter(Activity activity, List<SuperStarBean> items, int topValue, long topId) {
        super();
        this.activity = activity;
        this.items = items;
        this.topValue = topValue;
        this.topId = topId;
    }

    @Override
    public int getItemCount() {
        // Requires a non-null list; unlike the cross adapter, a null list is not mapped to zero
        // rows.
        return items.size();
    }

    public SuperStarBean getItem(int position) {
        return items.get(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SuperStarBoardHolder(this, activity.getLayoutInflater().inflate(R.layout.super_star_row, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SuperStarBoardHolder starHolder = (SuperStarBoardHolder) holder;
        
        SuperStarBean item = items.get(position);
        // The rank comes from the holder's adapter position; e.g. position 0 with user "Ann" gives
        // "1. Ann".
        int pos = starHolder.getAdapterPosition();
        
        String nickname = (pos + 1) + ". " + item.userName;
        starHolder.imageLoader.displayImage(item.userIcon, starHolder.icon, starHolder.imageOptions);
        starHolder.nickname.setText(nickname);
        starHolder.score.setText(String.valueOf(item.starCount));
        // Only the row at selectedPosition shows its popup, and every other row hides it
        // explicitly so recycled holders drop a stale popup. The default of -1 matches no row.
        if (pos == starHolder.adapter.selectedPosition) {
            starHolder.showRank(pos, item);
            starHolder.setPopupVisible(true);
        } else {
        	starHolder.setPopupVisible(false);
        }

        // top 3
        if (pos < 3) {
        	// Both branches set the typeface and color, so a holder recycled from a top-three row
        	// does not keep the bold main-color style.
        	starHolder.nickname.setTypeface(SysApplication.typeface, Typeface.BOLD);
        	starHolder.score.setTypeface(SysApplication.typeface, Typeface.BOLD);
        	
        	starHolder.nickname.setTextColor(ContextCompat.getColor(starHolder.context, R.color.main_color));
        	starHolder.score.setTextColor(ContextCompat.getColor(starHolder.context, R.color.main_color));
        } else {
        	starHolder.nickname.setTypeface(SysApplication.typeface, Typeface.NORMAL);
           starHolder. score.setTypeface(SysApplication.typeface, Typeface.NORMAL);
        	
           starHolder.nickname.setTextColor(ContextCompat.getColor(starHolder.context, R.color.secondary_color));
           starHolder.score.setTextColor(ContextCompat.getColor(starHolder.context, R.color.secondary_color));
        }
    
    }

    /**
     * 榜首的分数，未传入时取列表第一项
     */
    public int getTopValue() {
        // A value of 0 counts as unset, including a 0 passed to the constructor. The first read
        // then caches item 0's starCount, e.g. 250; an empty list leaves it at 0, so the lookup
        // runs again on the next call.
        if (topValue == 0 && getItemCount() > 0) {
            topValue = getItem(0).starCount;
        }
        return topValue;
    }

    /**
     * 榜首的用户id，未传入时取列表第一项
     */
    public long getTopId() {
        // Same lazy rule as getTopValue: 0 means unset, item 0's userId is cached once the list
        // has rows, and an empty list returns 0.
        if (topId == 0 && getItemCount() > 0) {
            topId = getItem(0).userId;
        }
        return topId;
    }

}
