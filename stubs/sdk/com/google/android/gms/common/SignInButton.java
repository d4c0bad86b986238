// Stand-in for Google Sign-In's SignInButton: a plain frame holding a text that says "Sign in with Google".
package com.google.android.gms.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

public class SignInButton extends FrameLayout {
    public SignInButton(Context context) { this(context, null); }

    public SignInButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        TextView text = new TextView(context);
        text.setText("Sign in with Google");
        addView(text);
        setClickable(true);
    }
}
