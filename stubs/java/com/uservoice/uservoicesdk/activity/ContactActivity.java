// Stand-in for the UserVoice Android SDK: the contact form. It shows the session's feedback site
// and a field for the message, which it keeps when sent.
package com.uservoice.uservoicesdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.uservoice.uservoicesdk.Session;

import java.util.ArrayList;
import java.util.List;

public class ContactActivity extends Activity {
    public static final List<String> sent = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView site = new TextView(this);
        Session session = Session.getInstance();
        site.setText(session.config == null ? "" : session.config.site);
        final EditText message = new EditText(this);
        Button send = new Button(this);
        send.setText("Send");
        send.setOnClickListener(v -> {
            sent.add(message.getText().toString());
            finish();
        });
        layout.addView(site);
        layout.addView(message);
        layout.addView(send);
        setContentView(layout);
    }
}
