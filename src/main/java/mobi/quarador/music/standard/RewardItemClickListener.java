/*
 * Handles taps on reward rows. When the tapped map has a preview image, it bumps the R12 stat, may
 * log the CheckRewardsItem analytics event, and opens DetailActivityNew. The map's string form
 * travels in the rewardToDetail extra.
 */
package mobi.quarador.music.standard;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.analytics.AnalyticsEvents;

final class RewardItemClickListener implements AdapterView.OnItemClickListener {
	final RewardLoadTask task;

	RewardItemClickListener(RewardLoadTask task) {
		this.task = task;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Open the detail page only for items that have a preview image
		if (((Map) (this.task.activity.items.get(position))).get("preview_image") != null) {
			SysApplication.incrementStat("R12");

            if(!(this.task.activity.activity instanceof RewardActivity)) {
                AnalyticsEvents.calcData("CheckRewardsItem");
            }

			Intent intent = new Intent(task.activity, DetailActivityNew.class);
			intent.putExtra("rewardToDetail", ((Map) task.activity.items.get(position)).toString());
			task.activity.startActivity(intent);
		}
	}
}
