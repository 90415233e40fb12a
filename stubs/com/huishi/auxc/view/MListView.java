// Stand-in for com.huishi.auxc's MListView (not served by any registry): the same remote-control
// ListView as ListViewTV (isOnMeasure while measuring, selected row kept across focus changes).
package com.huishi.auxc.view;

import android.content.Context;
import android.util.AttributeSet;

public class MListView extends ListViewTV {

    public MListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
