/*
 * Loads data for CorexHomeActivity: it makes sure the user is authenticated, shows categories, and
 * fills a text view with VOD category names. Each loader catches exceptions into a Result so it
 * can render on success and then rethrow any failure to its caller. Coroutine cancellation always
 * passes straight through.
 */
package com.dralera.client.ui.itv

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.helpers.AppUtils
import app.login.ItemComparator
import app.login.TextViewRunnable
import com.dralera.client.R
import kotlinx.coroutines.CancellationException

/**
 * Loaders for CorexHomeActivity.
 */

internal suspend fun CorexHomeActivity.ensureAuth() {
    AppUtils.getAppContainer(this).getAuthRepository().ensureAuthenticated()
}

internal suspend fun CorexHomeActivity.loadCategories() {
    val container = AppUtils.getAppContainer(this)
    val categoryRepository = container.getCategoryRepository()

    val cached = categoryRepository.getCachedCategories()
    // Cached categories are drawn first so the screen has content while the forced network fetch
    // runs; a null cache skips this step.
    if (cached != null) renderCategories(cached)

    val fresh = try {
        Result.success(categoryRepository.fetchCategories(forceNetwork = true))
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        Result.failure(e)
    }
    fresh.onSuccess { renderCategories(it) }
    // A failed refresh is rethrown once the result has been handled
    fresh.getOrThrow()
}

internal suspend fun AppCompatActivity.loadVodCategoryText() {
    val result = try {
        val apiService = AppUtils.getAppContainer(this).getApiService()
        Result.success(apiService.getVodStore().fetchVodCategories())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        Result.failure(e)
    }
    // Names are trimmed, blanks dropped and the rest joined by four spaces, so " A", "", "B"
    // becomes "A    B".
    result.onSuccess { categories ->
        val label = categories
            .sortedWith(ItemComparator(9))
            .map { it.name.orEmpty().trim() }
            .filterNot { it.isBlank() }
            .joinToString("    ")
        // If the view is missing, only this block ends; a failure is still rethrown below.
        val tv = findViewById<TextView?>(R.id.tv_vod_categories_upper) ?: return@onSuccess
        tv.text = label
        tv.visibility = if (label.isBlank()) View.GONE else View.VISIBLE
        if (label.isBlank()) {
            tv.isSelected = false
        } else {
            tv.isSelected = false
            // Posting queues the runnable on the view's message queue instead of running it now.
            tv.post(TextViewRunnable(tv, 4))
        }
    }
    result.getOrThrow()
}
