// Stand-in for com.huishi.auxc's LabelView (not served by any registry): a small corner badge,
// a TextView with a filled rounded background, shown over a poster ("new", "VIP", ...).
package com.huishi.auxc.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class LabelView extends TextView {

    public LabelView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        setGravity(Gravity.CENTER);
        setSingleLine(true);
        if (getBackground() == null) {
            GradientDrawable badge = new GradientDrawable();
            badge.setColor(Color.parseColor("#E53935"));
            badge.setCornerRadius(6 * getResources().getDisplayMetrics().density);
            setBackground(badge);
            setTextColor(Color.WHITE);
        }
    }
}
