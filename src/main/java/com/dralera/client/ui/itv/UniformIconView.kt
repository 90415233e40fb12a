package com.dralera.client.ui.itv

import android.content.Context
import androidx.appcompat.widget.AppCompatImageView

/**
 * The icon of a Corex card when the skin wants uniform icons: whatever the drawable's own size, it is drawn centred
 * inside the view's box with its aspect kept, so all cards show icons of one size.
 */
class UniformIconView(context: Context) : AppCompatImageView(context) {
    init {
        scaleType = ScaleType.FIT_CENTER
        adjustViewBounds = false
    }
}
