/*
 * Handles the block button in two modes chosen by the constructor. With a CommentAdapter it
 * deletes the comment at once. With a CommentAdapter2 it builds a report dialog sized from the
 * screen width, whose two buttons pass the choice to a ReportDialogHandler. The spam button goes
 * through DialogConfirmListener and onDone, the abusive button through DialogCancelListener and
 * onError. The dialog is stored in outer.dialog so those listeners can dismiss it.
 */
package mobi.quarador.music.standard.mainView.adapter;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import quarador.android.a083seankingston.R;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.domain.CommentReply;
import mobi.quarador.music.standard.domain.NotzzComment;
import mobi.quarador.music.standard.mainView.notzz.CommentViewHolder2;
import mobi.quarador.music.standard.util.AppConfig;

import android.text.TextUtils;

final class ReportClickListener implements View.OnClickListener {

	final CommentViewHolder2 holder;
	final CommentReply comment;
	final CommentAdapter2 outer;

	ReportClickListener(CommentAdapter2 outer, CommentViewHolder2 holder, CommentReply reply) {
		super();
		this.outer = outer;
		this.holder = holder;
		this.comment = reply;
		this.adapter = null;
		this.notzzComment = null;
	}

	final CommentAdapter adapter;
	final NotzzComment notzzComment;

	ReportClickListener(CommentAdapter adapter, CommentViewHolder2 holder, NotzzComment comment) {
		this.adapter = adapter;
		this.holder = holder;
		this.notzzComment = comment;
		this.outer = null;
		this.comment = null;
	}

	@Override
	public final void onClick(View view) {
		if (adapter != null) {
			holder.showTime();
			// Asks the adapter to delete the comment, then removes it from that adapter's list.
			adapter.deleteComment(this.notzzComment.commentId, false, null);
			adapter.removeComment(this.notzzComment);
			return;
		}
		String mainText = outer.context.getResources().getText(
				R.string.notzz_block_message).toString();
		StatusCallback callback = new ReportDialogHandler(this);

		AppConfig config = outer.config;
		int width = config.appWidth;
		
		outer.dialog = new Dialog(outer.context);
		outer.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Touches outside the dialog do not close it.
		outer.dialog.setCanceledOnTouchOutside(false);
		outer.dialog.setContentView(R.layout.detail_custom_dialog_new);
		outer.dialog.getWindow().setBackgroundDrawableResource(
				R.drawable.detail_dialog_bg);

		LinearLayout bgLayout = (LinearLayout) outer.dialog.findViewById(R.id.dialog_layout);
		android.view.ViewGroup.LayoutParams layoutParams = bgLayout.getLayoutParams();

		// All sizes derive from appWidth: 1080 gives a 745 x 481 dialog, a 596-wide text area and
		// 596 x 74 buttons.
		layoutParams.width = (int) (width * .69);
		layoutParams.height = (int) (width * .69 * .646);
		bgLayout.setLayoutParams(layoutParams);

		TextView tv1 = (TextView) outer.dialog.findViewById(R.id.detail_main_text);
		
		if (!TextUtils.isEmpty(mainText)) {
			tv1.setText(mainText);
			layoutParams = tv1.getLayoutParams();
			layoutParams.width = (int) (width * .69 * .8);
			tv1.setLayoutParams(layoutParams);
		}

		LinearLayout leftLayout = (LinearLayout) outer.dialog.findViewById(
				R.id.dialog_button_layout);
		leftLayout.setVisibility(View.VISIBLE);

		Button b1 = (Button) outer.dialog.findViewById(R.id.dialog_button);
		b1.setText(R.string.notzz_block_spam);
		// Unit 0 is pixels, so the text is width/25 px, 43 for a width of 1080; style 1 is bold.
		b1.setTextSize(0, width / 25);
		b1.setTypeface(SysApplication.typeface, 1);

		int layoutWidth = (int) (width * .69 * .8);
		AppConfig.setLayoutSize(b1, layoutWidth, (int) (width * .69 * .8 * .125));

		Button b2 = (Button) outer.dialog.findViewById(R.id.detail_yes_button);
		b2.setVisibility(View.VISIBLE);
		b2.setText(R.string.notzz_block_abusive);
		b2.setTextSize(0, width / 25);
		b2.setTypeface(SysApplication.typeface, 1);

		AppConfig.setLayoutSize(b2, layoutWidth, (int) (width * .69 * .8 * .125));

		// Both buttons end in ReportDialogHandler.report, differing only in the reason string.
		b1.setOnClickListener(new DialogConfirmListener(outer, callback));

		b2.setOnClickListener(new DialogCancelListener(outer, callback));
		
		outer.dialog.show();

	}

}
