package app.tv.adapter;

import android.content.Context;

/** One row of the filter panel of the VOD list screen: the sort order or release years choices, drawn as {@link FiltrateAdapter} draws them. */
public class SortAdapter extends FiltrateAdapter {

    public SortAdapter(Context context) {
        super(context);
    }
}
