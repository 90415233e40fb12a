/*
 * Turns touches on a carousel row into either a click or a one-page shift of the VodRowAdapter it
 * was given. Down records the start x and claims the gesture from the parent, a move past
 * touchSlop marks a drag, and up either clicks or moves owner.pageOffset and rebinds all items.
 * The start x and the drag flag live in the passed-in Ref holders, so any code holding the same
 * refs sees them.
 */
package com.dralera.client.ui.itv;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

public final class CarouselTouchListener implements View.OnTouchListener {
    public final kotlin.jvm.internal.Ref.FloatRef downX;
    public final kotlin.jvm.internal.Ref.BooleanRef dragging;
    public final int touchSlop;
    public final VodRowAdapter owner;

    public CarouselTouchListener ( kotlin.jvm.internal.Ref.FloatRef downX, kotlin.jvm.internal.Ref.BooleanRef dragging, int touchSlop, VodRowAdapter owner ) {
        this.downX = downX;
        this.dragging = dragging;
        this.touchSlop = touchSlop;
        this.owner = owner;
    }

    /**
     * Returns true for every event, so the view's own touch handling never runs and a tap becomes
     * a click only through performClick below.
     */
    @Override
    public final boolean onTouch ( View view, MotionEvent motionEvent ) {
        int action = motionEvent.getActionMasked();
        // Stop the parent from intercepting, so the rest of the gesture
        // reaches this view.
        if ( action == MotionEvent.ACTION_DOWN ) {
            downX.element = motionEvent.getX();
            // dragging is reset only here, so a cancelled gesture leaves it set until the next
            // down.
            dragging.element = false;
            ViewParent parent = view.getParent();
            if ( parent != null ) {
                parent.requestDisallowInterceptTouchEvent(true);
            }
        } else if ( action != MotionEvent.ACTION_UP ) {
            if ( action == MotionEvent.ACTION_MOVE ) {
                // Only horizontal distance counts and it must exceed touchSlop, so a purely
                // vertical move never turns into a drag.
                if ( Math.abs(motionEvent.getX() - downX.element) > touchSlop ) {
                    dragging.element = true;
                }
            } else if ( action == MotionEvent.ACTION_CANCEL ) {
                ViewParent parent = view.getParent();
                if ( parent != null ) {
                    parent.requestDisallowInterceptTouchEvent(false);
                }
            }
        } else {
            if ( dragging.element ) {
                // A finger moving left (x below the start) gives +1, the next page, and moving
                // right gives -1.
                int direction = motionEvent.getX() < downX.element ? 1 : -1;
                // Page through the row, wrapping around at both ends
                if ( owner.wrap && owner.all.size() > 6 ) {
                    // With wrap off or 6 or fewer items a drag changes nothing; with 10 items
                    // maxOffset is 4, so offset 4 going +1 wraps to 0, offset 0 going -1 wraps to
                    // 4, and offset 2 going +1 becomes 3.
                    int maxOffset = Math.max(owner.all.size() - 6, 0);
                    int nextOffset;
                    if ( direction > 0 && owner.pageOffset >= maxOffset ) {
                        nextOffset = 0;
                    } else if ( direction < 0 && owner.pageOffset <= 0 ) {
                        nextOffset = maxOffset;
                    } else {
                        nextOffset = Math.min(Math.max(owner.pageOffset + direction, 0), maxOffset);
                    }
                    owner.pageOffset = nextOffset;
                    int itemCount = owner.getItemCount();
                    owner.notifyItemRangeChanged(0, itemCount, null);
                }
            } else {
                view.performClick();
            }
            ViewParent parent = view.getParent();
            if ( parent != null ) {
                parent.requestDisallowInterceptTouchEvent(false);
            }
        }
        return true;
    }
}
