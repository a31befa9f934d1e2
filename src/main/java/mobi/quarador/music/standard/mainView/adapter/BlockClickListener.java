/*
 * Handles the block action on a comment by showing a two-button dialog sized from the app width. A
 * new dialog is built on each click and stored in the adapter's progressDialog field. Each button
 * dismisses the dialog and calls the local ReplyVisibilityListener. The spam button goes through
 * onShow and the abusive button through onHide. Both end in reportBlock, which sends the deletion
 * with the chosen reason and removes the comment from the adapter.
 */
package mobi.quarador.music.standard.mainView.adapter;

import android.app.Dialog;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import quarador.android.a083seankingston.R;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.domain.NotzzComment;
import mobi.quarador.music.standard.mainView.notzz.CommentViewHolder2;
import mobi.quarador.music.standard.util.AppConfig;

final class BlockClickListener implements View.OnClickListener {
    final CommentAdapter adapter;
    final CommentViewHolder2 holder;
    final NotzzComment comment;

    BlockClickListener(CommentAdapter adapter, CommentViewHolder2 holder, NotzzComment comment) {
        this.adapter = adapter;
        this.holder = holder;
        this.comment = comment;
    }

    @Override
    public final void onClick(View v) {
        CommentAdapter adapter = this.adapter;
        String messageCurrent = adapter.context.getResources().getText(R.string.notzz_block_message).toString();

        // The two callbacks differ only in the reason string they pass to reportBlock.
        ReplyVisibilityListener o = new ReplyVisibilityListener() {
            @Override
            public final void onShow() {
                this.reportBlock(adapter.context.getResources().getString(R.string.notzz_block_spam));
            }

            @Override
            public final void onHide() {
                this.reportBlock(adapter.context.getResources().getString(R.string.notzz_block_abusive));
            }

            // The parameter shadows the outer messageCurrent, so the reason sent is the chosen
            // button's label, not the dialog message.
            private void reportBlock(String messageCurrent) {
                BlockClickListener.this.holder.showTime();
                // The deletion call gets the comment id, true and the reason; only after it
                // returns is the comment removed from the adapter's list.
                adapter.deleteComment(comment.commentId, true, messageCurrent);
                BlockClickListener.this.adapter.removeComment(BlockClickListener.this.comment);
            }
        };

        // Every size scales from the app width. With b = 1080 the box is 745 by 481 px (0.69 *
        // 1080 = 745.2, times 0.646 = 481.4). The text and buttons are 596 px wide and the buttons
        // are 74 px tall (596.16 * 0.125).
        int b = this.adapter.settings.appWidth;
        adapter.progressDialog = new Dialog(adapter.context);
        adapter.progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Touches outside the dialog do not close it, so it closes through a button or the back
        // key.
        adapter.progressDialog.setCanceledOnTouchOutside(false);
        adapter.progressDialog.setContentView(R.layout.detail_custom_dialog_new);
        adapter.progressDialog.getWindow().setBackgroundDrawableResource(R.drawable.detail_dialog_bg);

        LinearLayout dialogLayout = (LinearLayout)
                adapter.progressDialog.findViewById(R.id.dialog_layout);
        ViewGroup.LayoutParams layoutParam = dialogLayout.getLayoutParams();
        layoutParam.width = (int) (0.69 * b);
        layoutParam.height = (int) (0.69 * b * 0.646);
        dialogLayout.setLayoutParams(layoutParam);

        TextView mainText = (TextView) adapter.progressDialog.findViewById(R.id.detail_main_text);
        // An empty message keeps the layout's default text and width.
        if (!TextUtils.isEmpty(messageCurrent)) {
            mainText.setText(messageCurrent);
            ViewGroup.LayoutParams mainParams = mainText.getLayoutParams();
            mainParams.width = (int) (0.69 * b * 0.80);
            mainText.setLayoutParams(mainParams);
        }

        LinearLayout buttonLayout = (LinearLayout)
                adapter.progressDialog.findViewById(R.id.dialog_button_layout);
        buttonLayout.setVisibility(View.VISIBLE);

        Button button = (Button) adapter.progressDialog.findViewById(R.id.dialog_button);
        button.setText(R.string.notzz_block_spam);
        // This uses integer division, so b = 1080 gives 43 px, not 43.2.
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, b / 25);
        button.setTypeface(SysApplication.typeface, Typeface.BOLD);
        AppConfig.setLayoutSize(button, (int) (0.69 * b * 0.8), (int) (0.69 * b * 0.8 * 0.125));

        Button button2 = (Button) adapter.progressDialog.findViewById(R.id.detail_yes_button);
        button2.setVisibility(View.VISIBLE);
        button2.setText(R.string.notzz_block_abusive);
        button2.setTextSize(TypedValue.COMPLEX_UNIT_PX, b / 25);
        button2.setTypeface(SysApplication.typeface, Typeface.BOLD);
        AppConfig.setLayoutSize(button2, (int) (0.69 * b * 0.8), (int) (0.69 * b * 0.8 * 0.125));

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                adapter.progressDialog.dismiss();
                o.onShow();
            }
        });

        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                adapter.progressDialog.dismiss();
                o.onHide();
            }
        });
        adapter.progressDialog.show();
    }
}
