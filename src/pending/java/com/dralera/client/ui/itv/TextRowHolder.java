package com.dralera.client.ui.itv;

import android.content.Context;
import android.widget.TextView;

public final class TextRowHolder extends u1.h0_2 {
    public final TextView label;

    public TextRowHolder(TextView textView) {
        super(textView);
        this.label = textView;

        Context context = textView.getContext();
        W3.h_2.d(context, "getContext(...)");
        int heightPx = X.p_2.d(context, 78);

        // The row is full width (MATCH_PARENT is -1) and its height is derived from 78.
        u1.Q_2 params = new u1.Q_2(-1, heightPx);
        textView.setLayoutParams(params);

        // 16 is Gravity.CENTER_VERTICAL and -1 is opaque white; the text size is 22 sp.
        textView.setGravity(16);
        textView.setTextColor(-1);
        textView.setTextSize(22.0f);

        Context context2 = textView.getContext();
        W3.h_2.d(context2, "getContext(...)");
        int paddingLeft = X.p_2.d(context2, 18);

        Context context3 = textView.getContext();
        W3.h_2.d(context3, "getContext(...)");
        int paddingRight = X.p_2.d(context3, 8);

        // Left padding is derived from 18 and right padding from 8, so the padding is asymmetric.
        textView.setPadding(paddingLeft, 0, paddingRight, 0);
        // Unlike catchup rows, these are not forced onto one line.
        textView.setFocusable(true);
        textView.setFocusableInTouchMode(true);
    }
}
