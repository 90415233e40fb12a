package com.pelsatro.goddess.publics.exo.video;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The movie information panel of the player controls (movie_info_panel in a control layout);
 * VideoControlView slides it out and keeps it out of key focus.
 */
public class MovieInfoView extends FrameLayout {

    public MovieInfoView(Context context) {
        super(context);
    }

    public MovieInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
