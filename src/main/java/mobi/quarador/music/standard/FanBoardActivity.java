/*
 * Fan board screen: it inflates its layout into BaseActivity's content frame and sets up the
 * header, cover background and title. It attaches a FanboardAdapter to the list and then queues
 * command 101 to a FanBoardHandler that holds this activity. A sign-out label opens a confirmation
 * dialog. OK starts FanBoardLoginActivity with "loginEvent" set to "logout" and finishes this
 * screen, while Cancel only closes the dialog.
 */
package mobi.quarador.music.standard;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import quarador.android.a083seankingston.R;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.adapter.FanboardAdapter;

public class FanBoardActivity extends BaseActivity {
    /**
     * Set in onCreate to this activity so the click listeners can reach it and its inherited
     * activity field.
     */
    FanBoardActivity activity3 = null;
    FanboardAdapter adapter;
    /**
     * Built with this activity when the instance is created; in this file, sendCommand is the only
     * way messages reach it.
     */
    private final FanBoardHandler handler = new FanBoardHandler(this);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getLayoutInflater().inflate(R.layout.fanboard_main, contentFrame);

        activity3 = FanBoardActivity.this;
        setupHeader(false, "#10ececec", R.drawable.menu_back);

        LinearLayout bgLinear = (LinearLayout) findViewById(R.id.main_cover_layout);
        // cover image scaled to the screen size
        Bitmap bm = SysApplication.decodeCoverBitmap(this, screenWidth, screenHeight);
        bgLinear.setBackgroundDrawable(new BitmapDrawable(bm));

        TextView tvTitle = (TextView) findViewById(R.id.backpress_pagename);
        tvTitle.setText(getResources().getText(R.string.menu_fanboard));
        // One twentieth of the screen width in pixels, as in BadgeActivity; a 1080 px screen gives
        // 54 px.
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenWidth / 20);

        ListView listview = (ListView) findViewById(R.id.user_scroe_listView);
        listview.setDivider(null);


        adapter = new FanboardAdapter(this);
        listview.setAdapter(adapter);
        // Queued only after the adapter is set on the list.
        sendCommand(101);

        TextView tvDone = (TextView) findViewById(R.id.tvDone);
        tvDone.setText(getResources().getText(R.string.sign_out));
        // Sized from utilHelper.appWidth rather than screenWidth, at one twenty-fifth; 1000 px
        // gives 40 px.
        tvDone.setTextSize(TypedValue.COMPLEX_UNIT_PX, utilHelper.appWidth / 25);

        tvDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ask for confirmation before logging out
                AlertDialog.Builder alertbox = new AlertDialog.Builder(activity3.activity);
                alertbox.setMessage(activity3.activity.getString(R.string.are_you_sure_you_want_to_logout));
                alertbox.setNeutralButton(android.R.string.ok, new DialogInterface.OnClickListener() {

                    @Override

                    public void onClick(DialogInterface arg0, int arg1) {
                        Intent intent = new Intent(activity3.activity, FanBoardLoginActivity.class);
                        intent.putExtra("loginEvent", "logout");
                        activity3.activity.startActivity(intent);
                        // Finishing removes the fan board from the back stack, so pressing back on
                        // the login screen does not return here.
                        finish();
                    }

                });
                alertbox.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {

                    @Override

                    public void onClick(DialogInterface arg0, int arg1) {
                        arg0.dismiss();
                        return;
                    }
                });
                alertbox.create().show();
            }

        });
    }

    /**
     * Wraps the code in a fresh Message and queues it on handler instead of acting on it directly.
     */
    public final void sendCommand(int cmd) {
        Message msg = new Message();
        msg.what = cmd;
        handler.sendMessage(msg);
    }
}
