/*
 * Opens a share panel as a popup over the tapped view. It first fills the activity's shared
 * ShareHolder with the screen width and the image share targets, and only then builds the adapter
 * and listeners that take that holder. The panel has a header, a copy-URL button and a two-column
 * grid of targets. The popup itself is passed to the copy and target listeners.
 */
package mobi.quarador.music.standard;

import android.app.Activity;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import quarador.android.a083seankingston.R;

import mobi.quarador.music.standard.share.ShareUtils;
import mobi.quarador.music.standard.share2.ShareAdapter;
import mobi.quarador.music.standard.share2.ShareHolder;
import mobi.quarador.music.standard.share2.CopyUrlClickListener;
import mobi.quarador.music.standard.share2.ShareTargetClickListener;

final class ShareSongClickListener implements View.OnClickListener {
    final MainActivity activity;

    ShareSongClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        ShareHolder shareHolder = activity.shareHolder;
        Activity mainActivity = activity;
        shareHolder.screenWidth = DrawerBaseActivity.screenWidth;
        shareHolder.targets = ShareUtils.getImageShareTargets(mainActivity);
        PopupWindow popupWindow = new PopupWindow(mainActivity.getApplicationContext());
        View sharePanelLayout = View.inflate(mainActivity.getApplicationContext(), R.layout.rowlayout_grid, null);
        TextView shareTitleTV = (TextView) sharePanelLayout.findViewById(R.id.gridview_header);
        shareTitleTV.setText(R.string.share_song);
        shareTitleTV.setTextSize(14.0f);
        TextView copyUrlBtn = (TextView) sharePanelLayout.findViewById(R.id.gridview_header_right);
        copyUrlBtn.setText(R.string.copy_url);
        copyUrlBtn.setVisibility(View.VISIBLE);
        copyUrlBtn.setTextSize(12.0f);
        copyUrlBtn.setOnClickListener(new CopyUrlClickListener(shareHolder, popupWindow));
        GridView sharePanelGView = (GridView) sharePanelLayout.findViewById(R.id.gridview);
        // MEASURED_STATE_MASK is 0xff000000, so this gives the grid an opaque black background.
        sharePanelGView.setBackgroundColor(ViewCompat.MEASURED_STATE_MASK);
        sharePanelGView.setNumColumns(2);
        sharePanelGView.setAdapter(new ShareAdapter(shareHolder, mainActivity.getApplicationContext()));
        sharePanelGView.setOnItemClickListener(new ShareTargetClickListener(shareHolder, mainActivity, popupWindow));
        // Focusable lets the popup take touches and key events away from the activity behind it.
        popupWindow.setFocusable(true);
        // Integer division happens before the multiply, so a width of 1075 gives 107 * 9 = 963,
        // slightly under 90 percent.
        popupWindow.setWidth((DrawerBaseActivity.screenWidth / 10) * 9);
        popupWindow.setHeight((DrawerBaseActivity.screenHeight / 10) * 8);
        popupWindow.setContentView(sharePanelLayout);
        // With gravity 0 the offsets count from the top left. On a 1080 by 1920 screen the popup
        // starts at x = 54 and y = 192, which centres it across the width.
        popupWindow.showAtLocation(view, 0, (int) (((double) DrawerBaseActivity.screenWidth) * 0.05d), DrawerBaseActivity.screenHeight / 10);
    }
}
