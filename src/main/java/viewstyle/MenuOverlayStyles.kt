package viewstyle

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.view.Gravity
import android.view.View

/**
 * The focus/press overlays of the VOD menu panels, chip panels and the category dropdown. On a
 * remote (default) the overlay marks the focused view; in touch mode it marks a pressed view and
 * lies on the bottom edge of a dropdown only.
 */
object MenuOverlayStyles {
    private const val FOCUS_COLOR = 0x33FFFFFF
    private const val PRESS_COLOR = 0x22FFFFFF

    private fun overlay(state: Int, color: Int, radiusPx: Float): StateListDrawable {
        val shape = GradientDrawable().apply {
            setColor(color)
            cornerRadius = radiusPx
        }
        return StateListDrawable().apply {
            addState(intArrayOf(state), shape)
            addState(intArrayOf(), ColorDrawable(Color.TRANSPARENT))
        }
    }

    private fun radius(view: View, dp: Float): Float = dp * view.resources.displayMetrics.density

    @JvmStatic fun applyPanelDefaultForeground(view: View) {
        view.foreground = overlay(android.R.attr.state_focused, FOCUS_COLOR, 0f)
    }

    @JvmStatic fun applyPanelDefaultForegroundGravity(view: View) {
        view.foregroundGravity = Gravity.FILL
    }

    @JvmStatic fun applyPanelTouchForeground(view: View) {
        view.foreground = overlay(android.R.attr.state_pressed, PRESS_COLOR, 0f)
    }

    @JvmStatic fun applyPanelTouchForegroundGravity(view: View) {
        view.foregroundGravity = Gravity.FILL
    }

    @JvmStatic fun applyChipPanelDefaultForeground(view: View) {
        view.foreground = overlay(android.R.attr.state_focused, FOCUS_COLOR, radius(view, 6f))
    }

    @JvmStatic fun applyChipPanelDefaultForegroundGravity(view: View) {
        view.foregroundGravity = Gravity.FILL
    }

    @JvmStatic fun applyChipPanelTouchForeground(view: View) {
        view.foreground = overlay(android.R.attr.state_pressed, PRESS_COLOR, radius(view, 6f))
    }

    @JvmStatic fun applyChipPanelTouchForegroundGravity(view: View) {
        view.foregroundGravity = Gravity.FILL
    }

    @JvmStatic fun applyDropdownDefaultForeground(view: View) {
        view.foreground = overlay(android.R.attr.state_focused, FOCUS_COLOR, radius(view, 4f))
    }

    @JvmStatic fun applyDropdownDefaultForegroundGravity(view: View) {
        view.foregroundGravity = Gravity.FILL
    }

    @JvmStatic fun applyDropdownTouchForeground(view: View) {
        view.foreground = overlay(android.R.attr.state_pressed, PRESS_COLOR, radius(view, 4f))
    }

    @JvmStatic fun applyDropdownTouchForegroundGravity(view: View) {
        view.foregroundGravity = Gravity.BOTTOM or Gravity.FILL_HORIZONTAL
    }
}
