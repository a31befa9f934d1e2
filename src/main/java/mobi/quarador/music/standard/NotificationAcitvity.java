/*
 * Settings screen with two notification toggles. Each switch starts from a static flag on
 * SysApplication; a change is saved under its own preference key, copied back into that flag and
 * reported to analytics.
 */
package mobi.quarador.music.standard;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import quarador.android.a083seankingston.R;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.analytics.AnalyticsEvents;

public class NotificationAcitvity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notification_main);
        setupHeader(false, "#10ececec", R.drawable.menu_back);
        // The checked state is set before the listener is attached, so showing the stored value
        // does not call onCheckedChanged and does not rewrite the preference or log an event.
        final SwitchCompat switchCompat = (SwitchCompat) findViewById(R.id.switch_all_notification);
        switchCompat.setChecked(SysApplication.switchAllNotification);
        switchCompat.setOnCheckedChangeListener(this);
        final SwitchCompat switchCompat2 = (SwitchCompat) findViewById(R.id.switch_play_on_start);
        switchCompat2.setChecked(SysApplication.switchPlayOnStart);
        switchCompat2.setOnCheckedChangeListener(this);
    }

    @Override
    final void setupHeader(final boolean b, final String s, final int n) {
        super.setupHeader(false, "#10ececec", R.drawable.menu_back);
        ((LinearLayout)this.findViewById(R.id.main_cover_layout)).setBackgroundDrawable(new BitmapDrawable(SysApplication.decodeCoverBitmap(this, this.screenWidth, this.screenHeight)));
        final TextView textView = (TextView)this.findViewById(R.id.backpress_pagename);
        textView.setText(this.getResources().getText(R.string.menu_notifications));
        // Unit 0 is pixels, and the size comes from integer division of the width: a
        // 1080-pixel-wide screen gives 1080 / 20 = 54 px.
        textView.setTextSize(0, (float)(this.screenWidth / 20));
    }

    @Override
    public void onCheckedChanged(final CompoundButton compoundButton, final boolean b) {
        // Both cases follow the same order: store the value, commit it, update the static flag
        // read in onCreate, then log it. They send different analytics labels, ON/OFF versus
        // True/False.
        switch (compoundButton.getId()) {
            case R.id.switch_play_on_start: {
                this.preferencesEditor.putBoolean("switch_play_on_start", b);
                this.preferencesEditor.commit();
                SysApplication.switchPlayOnStart = b;
                String s;
                if(b) {
                    s = "ON";
                }
                else {
                    s = "OFF";
                }
                AnalyticsEvents.writeData("apm_Status", s);
                break;
            }
            case R.id.switch_all_notification: {
                this.preferencesEditor.putBoolean("switch_all_notification", b);
                this.preferencesEditor.commit();
                SysApplication.switchAllNotification = b;
                String s2;
                if(b) {
                    s2 = "True";
                }
                else {
                    s2 = "False";
                }
                AnalyticsEvents.writeData("Status", s2);
                break;
            }
        }
    }
}
