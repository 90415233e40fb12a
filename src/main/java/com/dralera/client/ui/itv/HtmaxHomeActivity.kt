package com.dralera.client.ui.itv

/**
 * The htmax_grid skin: the Corex home with uniform card icons and a full ten-card category grid without the
 * after-sales card.
 */
class HtmaxHomeActivity : CorexHomeActivity() {
    override val uniformIcons: Boolean = true
    override val categoryItemCount: Int = 10
    override val includeAfterSalesCategory: Boolean = false
}
