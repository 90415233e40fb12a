package common.ui.list.title.adapter;

import android.content.Context;

import lib.ui.base.vod.adapter.TitleListAdapter;

/** The channel (category) column of CJtvMlMovieRecyActivity: the VOD list's title rows. */
public class TitleAdapter extends TitleListAdapter {

    public TitleAdapter(Context context) {
        super(context);
    }
}
