package popup

import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.WindowManager
import android.widget.PopupWindow

/** The background of the VOD menus' popups: a dark panel with rounded corners and a thin border. */
fun popupBackground(resources: Resources): Drawable {
    val density = resources.displayMetrics.density
    return GradientDrawable().apply {
        setColor(0xF01C2230.toInt())
        cornerRadius = 8f * density
        setStroke((1f * density).toInt().coerceAtLeast(1), 0x33FFFFFF)
    }
}

/** Popups of the menus take the remote's keys and sit above the page with a shadow. */
fun PopupWindow.applyPopupDefaults() {
    isFocusable = true
    elevation = 12f
    inputMethodMode = PopupWindow.INPUT_METHOD_NOT_NEEDED
    softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
}
