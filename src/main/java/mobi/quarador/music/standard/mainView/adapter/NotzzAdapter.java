/*
 * RecyclerView adapter that turns a list of notzz actions into rows, with one ActionViewHolder per
 * item. Binding reads the action's source user for the avatar, name and star score. It uses
 * selectedPosition to decide whether the row's boost popup is open. It builds the event line by
 * filling the holder's message template with name, event text and elapsed time. The item count and
 * ids are read straight from the actions list, so the caller owns that list and must notify after
 * changing it.
 */
package mobi.quarador.music.standard.mainView.adapter;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import quarador.android.a083seankingston.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mobi.quarador.music.standard.domain.NotzzActionBean;
import mobi.quarador.music.standard.domain.SuperStarBean;
import mobi.quarador.music.standard.mainView.notzz.ActionType;
import mobi.quarador.music.standard.mainView.notzz.ActionViewHolder;
import mobi.quarador.music.standard.util.BoostManager;
import mobi.quarador.music.standard.util.DataUtils;

public final class NotzzAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Map<Long, SuperStarBean> sourceUsers = new HashMap<>();
    public List<NotzzActionBean> actions;
    public Fragment fragment;
    private Activity activity;
    /**
     * -1 matches no row, so no boost popup is open until a position is set.
     */
    public int selectedPosition = -1;

    public NotzzAdapter(Activity activity, List<NotzzActionBean> actions, Fragment fragment) {
        this.activity = activity;
        this.actions = actions;
        this.fragment = fragment;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ActionViewHolder(this,
                activity.getLayoutInflater().inflate(R.layout.notzz_action_item, parent, false));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ActionViewHolder viewHolder2 = (ActionViewHolder) viewHolder;
        NotzzActionBean action = actions.get(position);

        viewHolder2.fan = action.getSourceUser();
        boolean isArtist = action.isArtist();
        // With no source user the defaults apply: id 0, empty name and score 0. A score of 0 also
        // hides the score badge below.
        long sourceFanId = 0;
        String username = "";
        int score = 0;
        SuperStarBean sourceUser = action.getSourceUser();
        if (sourceUser != null) {
            sourceFanId = sourceUser.userId;
            score = sourceUser.starCount;
            username = sourceUser.userName == null ? "" : sourceUser.userName;
            // Artist rows show a bundled drawable instead of the user's icon.
            String url = isArtist ? "drawable://2130837812" : sourceUser.userIcon;
            viewHolder2.imageLoader.displayImage(url, viewHolder2.sourceUserIcon, viewHolder2.avatarOptions);

        }
        // Every bound row either opens or hides the popup explicitly, because holders are recycled
        // and would otherwise keep the previous row's popup state.
        if (score > 0 && !isArtist) {
            viewHolder2.sourceUserScore.setText(String.valueOf(score));
            viewHolder2.sourceUserScoreLayout.setVisibility(View.VISIBLE);
            if (position == viewHolder2.adapter.selectedPosition) {
                viewHolder2.openSuperStarOption2(action, score, sourceFanId, username,
                        position);
            } else {
                BoostManager.getInstance().hideOption(viewHolder2.popupLayout, viewHolder2.itemLayout);
            }
        } else {
            viewHolder2.sourceUserScoreLayout.setVisibility(View.GONE);
            BoostManager.getInstance().hideOption(viewHolder2.popupLayout, viewHolder2.itemLayout);
        }

        viewHolder2.imageLoader.displayImage(action.getThumbnail(), viewHolder2.thumbnail, viewHolder2.imageOptions);

        TextView eventTextView = viewHolder2.eventText;
        String eventText = "";
        // The action type id is used as an index into ActionType.values(), so an id outside its
        // range throws ArrayIndexOutOfBoundsException. Unlisted types leave the event text empty.
        switch (ActionType.values()[action.getActionTypeId()]) {
            case REPLY:
                eventText = "replied you";
                break;
            case TOPIC:
                eventText = "replied your topic";
                break;
            case MENTION:
                eventText = "mentioned you in a post";
                break;
            case BOOST:
                // A boost count of 3 gives "boosted you ★+3".
                eventText = "boosted you \u2605+" + action.getBoostCount();
                break;
            default:
                break;
        }

        String artist = action.isArtist() ? viewHolder2.context.getString(R.string.notzz_name) : username;
        String timeAgo = DataUtils.formatTimeAgo(System.currentTimeMillis(), action.getCreateTime());
        // The arguments fill the template in the order name, event, time; Html.fromHtml then
        // renders any markup the template contains.
        eventTextView.setText(Html.fromHtml(String.format(viewHolder2.messageFormat, artist, eventText, timeAgo)));
    }

    @Override
    public final int getItemCount() {
        return this.actions.size();
    }

    @Override
    public final long getItemId(int position) {
        return actions.get(position).getNotzzId();
    }
}
