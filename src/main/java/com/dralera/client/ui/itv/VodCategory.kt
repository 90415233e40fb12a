package com.dralera.client.ui.itv

import model.SecondCategory

/** A second category of a VOD bundle on a home card: [category] is the bundle's id, the pair openVodCategory takes. */
data class VodCategory(@JvmField val category: Long, @JvmField val secondCategory: SecondCategory)
