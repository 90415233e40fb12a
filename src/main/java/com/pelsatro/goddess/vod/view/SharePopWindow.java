package com.pelsatro.goddess.vod.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelsatro.global.mobile.R;

/**
 * The synopsis bubble of the VOD detail screen (FMovieContentActivity): shown under the info
 * button while that button has focus, holding the movie's description; the screen dismisses it
 * when the button loses focus. It takes no focus itself, so the D-pad stays on the screen.
 */
public class SharePopWindow extends PopupWindow {

    public SharePopWindow(Context context, View anchor, String text) {
        View view = View.inflate(context, R.layout.share_pop_window, null);
        TextView textView = (TextView) view.findViewById(R.id.tv_movie_content);
        textView.setText(text);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(false);
        setOutsideTouchable(false);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        showAsDropDown(anchor);
    }
}
