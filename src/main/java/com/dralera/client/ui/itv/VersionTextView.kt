package com.dralera.client.ui.itv

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import androidx.appcompat.widget.AppCompatTextView

/** The version label of a skin's header: white text in a thin rounded white frame. */
class VersionTextView(context: Context) : AppCompatTextView(context) {
    init {
        setTextColor(Color.WHITE)
        val density = resources.displayMetrics.density
        background = GradientDrawable().apply {
            setColor(Color.TRANSPARENT)
            cornerRadius = 4 * density
            setStroke((1 * density).toInt().coerceAtLeast(1), Color.WHITE)
        }
    }
}
