/*
 * Fills the VOD activity's quick recommend sections from four repository fetches run in turn,
 * re-resolving after each success. A later success replaces its list, so adult=true sections
 * supersede adult=false ones and the quick list supersedes the featured one. A failed fetch leaves
 * its list unchanged, and the next fetch still runs.
 */
package app.vod

import app.helpers.AppUtils
import com.dralera.client.ui.vod.AuroraVodActivity

class RecommendSectionsLoader(private val activity: AuroraVodActivity) {

    suspend fun load() {
        var allCategories = emptyList<CategoryItem>()
        var favCategories = emptyList<CategoryItem>()

        // The first resolve pairs these sections with an empty favourite list, because no
        // favourites have arrived yet.
        runCatching { AppUtils.getAppContainer(activity).categoryRepository.fetchSections(adult = false) }
            .onSuccess { allCategories = it; updateSections(activity, allCategories, favCategories) }
        runCatching { AppUtils.getAppContainer(activity).categoryRepository.fetchFeatured() }
            .onSuccess { favCategories = it; updateSections(activity, allCategories, favCategories) }
        runCatching { AppUtils.getAppContainer(activity).categoryRepository.fetchSections(adult = true) }
            .onSuccess { allCategories = it; updateSections(activity, allCategories, favCategories) }
        runCatching { AppUtils.getAppContainer(activity).categoryRepository.fetchQuick() }
            .onSuccess { favCategories = it; updateSections(activity, allCategories, favCategories) }
    }

    companion object {
        private fun updateSections(
            activity: AuroraVodActivity,
            all: List<CategoryItem>,
            fav: List<CategoryItem>,
        ) {
            activity.quickRecommendSections = activity.resolveHomeRecommendSections(all, fav)
            activity.updateQuickRecommendButtons()
        }
    }
}
