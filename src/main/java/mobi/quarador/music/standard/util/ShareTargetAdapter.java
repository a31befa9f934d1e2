/*
 * An array adapter draws each share target in the popup grid as an icon and a label, keeping the
 * row's views in a ShareTargetViewHolder stored as the view's tag. Labels come from the array
 * passed in. Icons come from the static target lists of SharePopupWindow, picked by the
 * chooseWhich value in its static choicePrefs.
 */
package mobi.quarador.music.standard.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import quarador.android.a083seankingston.R;

final class ShareTargetAdapter extends ArrayAdapter<String> {
    private final Context context;
    private final String[] labels;
    final SharePopupWindow owner;
    public ShareTargetAdapter(SharePopupWindow owner, Context context, String[] labels) {
        super(context, R.layout.rowlayout, labels);
        this.owner = owner;
        this.context = context;
        this.labels = labels;
    }

    /**
     * A recycled row reuses its tagged holder and skips inflation. When chooseWhich is neither
     * text nor image, the icon is left as it was, so a recycled row keeps its previous image.
     * Labels must line up by position with the chosen target list.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        ShareTargetViewHolder holder = null;
        if (rowView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = inflater.inflate(R.layout.rowlayout, parent, false);
            holder = new ShareTargetViewHolder(this);
            holder.label = (TextView) rowView.findViewById(R.id.label);
            holder.icon = (ImageView) rowView.findViewById(R.id.icon);
            rowView.setTag(holder);
        } else {
            holder = (ShareTargetViewHolder) rowView.getTag();
        }
        if(SharePopupWindow.choicePrefs.getString("chooseWhich", "").equals("text"))
            holder.icon.setImageDrawable(SharePopupWindow.textTargets.get (position).icon);
        else if(SharePopupWindow.choicePrefs.getString("chooseWhich", "").equals("image"))
            holder.icon.setImageDrawable(SharePopupWindow.imageTargets.get(position).icon);
        holder.label.setText(labels[position]);
        holder.label.setTextSize(12);
        return rowView;
    }
}
