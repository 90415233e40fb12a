// Stand-in for com.huishi.auxc's MarqueeText (not served by any registry): a one-line TextView
// that scrolls its text as a marquee, forever, whether or not it has focus
// (it keeps itself selected).
package com.huishi.auxc.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

public class MarqueeText extends TextView {

    public MarqueeText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setMarqueeRepeatLimit(-1);
        setHorizontallyScrolling(true);
        // The marquee runs on focused or selected views; this one stays selected.
        setSelected(true);
    }
}
