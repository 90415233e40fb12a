package com.dralera.client.ui.itv

import app.helpers.AppUtils
import kotlin.coroutines.cancellation.CancellationException

internal suspend fun ItvHomeActivity.ensureAuthenticated() {
    AppUtils.getAppContainer(this).authRepository.ensureToken()
}

internal suspend fun ItvHomeActivity.loadSystemNotices() {
    // Cancellation passes straight through; any other failure skips rendering and is rethrown afterwards
    val result = try {
        Result.success(AppUtils.getAppContainer(this).apiService.api.fetchSystemNotices())
    } catch (e: CancellationException) {
        // Rethrown before the generic Exception catch, which would otherwise swallow coroutine
        // cancellation.
        throw e
    } catch (e: Exception) {
        Result.failure(e)
    }
    result.onSuccess { renderSystemNoticeMarquee(it) }.getOrThrow()
}
