package com.dralera.client.ui.itv

import android.content.Intent
import com.dralera.client.ui.search.SearchActivity

/**
 * The actions of the Aurora home's own menu items, by [kind]: 0 the hot page (AuroraHotActivity), 1 the Aurora VOD
 * page, 2 search.
 */
class MenuItemClickListener(private val activity: AuroraHomeActivity, private val kind: Int) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> activity.startActivity(Intent(activity, AuroraHotActivity::class.java))
            1 -> activity.openAuroraVodPage()
            else -> SearchActivity.start(activity)
        }
    }
}
