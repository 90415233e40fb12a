package com.dralera.client.ui.itv

import model.VodBundle

/**
 * The iptvpro_grid skin: the Corex home whose last action card opens the first VOD bundle (the VOD home while no
 * bundle has loaded); the category grid keeps focus inside its rows.
 */
class IptvProHomeActivity : CorexHomeActivity() {
    override val lockCategoryDownNavigation: Boolean = true
    private var firstBundle: VodBundle? = null

    override fun configureAdditionalHomeActions() {
        addImageAction(
            getString(com.dralera.client.R.string.corex_home_vod),
            channelDrawableRes("corex_home_vod_bg"),
            channelDrawableRes("corex_home_vod"),
        ) {
            val bundle = firstBundle
            if (bundle != null) OpenVodAction(arrayListOf(bundle), 0, this).invoke() else openVodHome()
        }
    }

    override fun renderCategories(bundles: List<VodBundle>) {
        firstBundle = bundles.filter { it.id > 0L && it.name.isNotBlank() }.minByOrNull { it.sortOrder }
        super.renderCategories(bundles)
    }
}
