package com.dralera.client.ui.vod

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.LinearLayout
import kotlin.math.abs

/**
 * The secondary panel of the VOD category page: a horizontal swipe across it reports its direction
 * (+1 to the right, -1 to the left) to the listener set by setOnHorizontalSwipe.
 */
class HorizontalSwipeLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {
    private var listener: ((Int) -> Unit)? = null
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var downX = 0f
    private var downY = 0f
    private var swiping = false

    fun setOnHorizontalSwipe(listener: ((Int) -> Unit)?) {
        this.listener = listener
    }

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.x
                downY = event.y
                swiping = false
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = event.x - downX
                // A mostly horizontal move past the slop is taken over as a swipe.
                if (!swiping && abs(dx) > touchSlop * 3 && abs(dx) > abs(event.y - downY) * 2) {
                    swiping = true
                    return true
                }
            }
        }
        return false
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_UP -> {
                if (swiping) {
                    val dx = event.x - downX
                    swiping = false
                    listener?.invoke(if (dx > 0) 1 else -1)
                    return true
                }
            }
            MotionEvent.ACTION_CANCEL -> swiping = false
        }
        return swiping || super.onTouchEvent(event)
    }
}
