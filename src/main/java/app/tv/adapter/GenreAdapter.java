package app.tv.adapter;

import android.content.Context;

/** One row of the filter panel of the VOD list screen: the genre choices, drawn as {@link FiltrateAdapter} draws them. */
public class GenreAdapter extends FiltrateAdapter {

    public GenreAdapter(Context context) {
        super(context);
    }
}
