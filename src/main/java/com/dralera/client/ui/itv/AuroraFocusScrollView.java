/*
 * Pins the vertical scroll position of a NestedScrollView while a focus lock is on. The lock flag
 * and the remembered offset are set on every child focus change and by setPosterFocusLock. While
 * the lock is on, scrollTo, onScrollChanged and requestChildRectangleOnScreen each hold or refuse
 * movement. Inside AuroraVodActivity the lock is on after either entry point runs.
 */
package com.dralera.client.ui.itv;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.widget.NestedScrollView;

import com.dralera.client.ui.vod.AuroraVodActivity;

/**
 * 极光滚动容器：在 AuroraVodActivity 中或外部开启海报焦点锁定时，
 * 焦点变化不会带动内容滚动，滚动位置保持在锁定时的值。
 */
public final class AuroraFocusScrollView extends NestedScrollView {
    public boolean posterFocusLock;
    /**
     * Minus one means no offset is remembered; each check also requires a value of zero or more.
     */
    public int lockedScrollY = -1;

    public AuroraFocusScrollView(Context context) {
        this(context, null);
    }

    public AuroraFocusScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // If the lock remembered 240 and a scroll lands at 300, the view is sent straight back to
        // 240.
        if (posterFocusLock && lockedScrollY >= 0 && t != lockedScrollY) {
            super.scrollTo(getScrollX(), lockedScrollY);
        }
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        // This is recomputed on each focus change, so outside AuroraVodActivity a lock set by
        // setPosterFocusLock(true) is cleared as soon as a child takes focus.
        posterFocusLock = getContext() instanceof AuroraVodActivity;
        lockedScrollY = posterFocusLock ? getScrollY() : -1;
        super.requestChildFocus(child, focused);
    }

    @Override
    public boolean requestChildRectangleOnScreen(View child, Rect rect, boolean immediate) {
        if (getContext() instanceof AuroraVodActivity || posterFocusLock) {
            // Returning false reports that no scroll was made for the focused child's rectangle.
            return false;
        }
        return super.requestChildRectangleOnScreen(child, rect, immediate);
    }

    @Override
    public void scrollTo(int x, int y) {
        if (posterFocusLock && lockedScrollY >= 0) {
            y = lockedScrollY;
        }
        super.scrollTo(x, y);
    }

    public void setPosterFocusLock(boolean active) {
        posterFocusLock = active || getContext() instanceof AuroraVodActivity;
        lockedScrollY = posterFocusLock ? getScrollY() : -1;
    }
}
