package com.pelsatro.goddess.vod.utils;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * The focus frame of the VOD detail screen (FMovieContentActivity): an image laid over the
 * screen whose background is the frame drawable; moveTo places it on the given on-screen
 * rectangle (left, top, width, height, in screen pixels), usually the focused button grown by a
 * margin, so the frame follows the focus.
 */
public class ImageSelecter extends ImageView {

    public ImageSelecter(Context context) {
        super(context);
    }

    public ImageSelecter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageSelecter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Moves and resizes the frame to the on-screen rectangle. */
    public void moveTo(int left, int top, int width, int height) {
        int offsetX = 0;
        int offsetY = 0;
        if (getParent() instanceof View) {
            // The rectangle is in screen coordinates; the frame is placed inside its parent.
            Rect parentRect = new Rect();
            ((View) getParent()).getGlobalVisibleRect(parentRect);
            offsetX = parentRect.left;
            offsetY = parentRect.top;
        }
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null) {
            params.width = width;
            params.height = height;
            setLayoutParams(params);
        }
        setX(left - offsetX);
        setY(top - offsetY);
    }
}
