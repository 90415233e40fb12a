package model

import android.content.Context
import app.helpers.AppUtils

/**
 * What the grid homes show: the system notices of the marquee, the VOD bundles of the menu and hot row, the videos of
 * a category (both from the VOD catalogue of the container's category repository) and the hot section.
 */
object HomeRepository {
    @JvmStatic
    suspend fun getSystemNotices(context: Context): List<SystemNotice> =
        AppUtils.getAppContainer(context).apiService.fetchSystemNotices()

    @JvmStatic
    suspend fun getBundles(context: Context): List<BundleCategoriesSnapshot> =
        AppUtils.getAppContainer(context).categoryRepository.refreshCategories(false)

    @JvmStatic
    suspend fun getCategoryItems(context: Context, categoryId: Long): List<VodItem> =
        AppUtils.getAppContainer(context).categoryRepository.loadCategoryPage(categoryId, 1, null, false).first

    @JvmStatic
    suspend fun getHotSectionItems(context: Context): List<VodSectionItem> =
        AppUtils.getAppContainer(context).apiService.fetchHomeHotItems()
}
