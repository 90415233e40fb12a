package com.dralera.client.ui.itv

import android.view.View
import android.widget.ImageView
import android.widget.TextView

/** A card of the Love69 home: its focusable root, the artwork and the caption. */
class EpisodeLabel(@JvmField val root: View, @JvmField val image: ImageView, @JvmField val label: TextView)
