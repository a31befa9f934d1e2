// Stand-in for Google Play services (common): the Google sign-in button.
package com.google.android.gms.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public final class SignInButton extends Button {
    public static final int SIZE_STANDARD = 0;
    public static final int SIZE_WIDE = 1;

    public SignInButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Shows the wide label, though the library's default size is standard.
        setText("Sign in with Google");
    }

    public void setSize(int buttonSize) {
        setText(buttonSize == SIZE_WIDE ? "Sign in with Google" : "Sign in");
    }
}
