/*
 * Click handler that toggles one comment row's option panel and records in the adapter which row
 * is expanded.
 */
package mobi.quarador.music.standard.mainView.adapter;

import android.view.View;
import android.widget.LinearLayout;

import mobi.quarador.music.standard.domain.SuperStarBean;
import mobi.quarador.music.standard.util.BoostManager;

final class OptionToggleListener implements View.OnClickListener {
    final CommentAdapter adapter;
    final LinearLayout optionLayout;
    final LinearLayout detailLayout;
    final int position;
    final SuperStarBean sourceUser;

    OptionToggleListener(CommentAdapter adapter, LinearLayout optionLayout, LinearLayout detailLayout, int position, SuperStarBean sourceUser) {
        this.adapter = adapter;
        this.optionLayout = optionLayout;
        this.detailLayout = detailLayout;
        this.position = position;
        this.sourceUser = sourceUser;
    }

    @Override
    public final void onClick(View v) {
        // Collapsing sets expandedPosition to -1 and hides the panel through BoostManager.
        // Expanding stores this row's position and has the adapter fill and show the panel for the
        // source user.
        if (this.optionLayout.getVisibility() == View.VISIBLE) {
            this.adapter.expandedPosition = -1;
            BoostManager.getInstance().hideOption(this.optionLayout, this.detailLayout);
        } else {
            this.adapter.expandedPosition = this.position;
            adapter.showReply(this.optionLayout, this.detailLayout, this.sourceUser,
                    this.position);
        }
    }
}
