/*
 * Holds the suspend bodies that screens start for loading lists and posting playback reports. Each
 * body is a private class whose invoke runs one action, and UiActionCoroutine picks one by its
 * integer label and builds it from the untyped caller and argument. Several loaders first show a
 * cached snapshot and then refresh from a repository. They wrap failures in a Result but rethrow
 * CancellationException, so cancellation still stops the coroutine. The post actions build a
 * JSONObject body and send it as a POST request through a request method.
 */
package app.vod

import android.util.Log
import com.google.android.material.snackbar.Snackbar
import com.dralera.client.R
import com.dralera.client.ui.MainActivity
import com.dralera.client.ui.itv.AuroraHotActivity
import com.dralera.client.ui.itv.ItvHomeActivity
import com.dralera.client.ui.itv.ItemData
import com.dralera.client.ui.ktv.KtvPlayerActivity
import com.dralera.client.ui.live.PlayerActivity
import com.dralera.client.ui.vod.VodFragment
import api.ApiService
import app.helpers.AppUtils
import app.login.AuthRepository
import app.belroria.UpdateCheckScheduler
import app.belroria.ResultSuccess
import app.playback.PlaybackProgressBatch
import app.playback.PlaybackProgressTracker
import app.ipc.ChannelRecord
import app.ipc.KtvSong
import org.json.JSONObject
import java.util.concurrent.CancellationException
import kotlin.jvm.internal.Ref

// 本文件集中放置由 suspend 回调自动提升为类的私有协程实现。
private class LoadVodContentLambda(
    private val vm: VodViewModel,
    private val bundleId: Long
) : suspend () -> Any? {
    /**
     * Cached categories are shown only while loadState is not ResultSuccess, so a screen that
     * already loaded keeps its data until the refresh replaces it. A failure while reading the
     * cache is turned into null by getOrNull, and the refresh still runs.
     */
    override suspend fun invoke(): Any? {
        // 尚未加载成功时先展示缓存的分类
        if (vm.loadState.value !is ResultSuccess) {
            val cached = try {
                Result.success(vm.content.cachedBundleCategories(bundleId, true))
            } catch (ce: CancellationException) {
                throw ce
            } catch (e: Exception) {
                Result.failure(e)
            }.getOrNull()
            cached?.let { VodViewModel.applyCategories(vm, ArrayList(it.categories)) }
        }

        // A refresh failure goes to handleError and is then rethrown by getOrThrow, so the
        // launcher of this coroutine also sees the exception.
        val result = try {
            Result.success(vm.content.refreshBundleCategories(bundleId, true))
        } catch (ce: CancellationException) {
            throw ce
        } catch (e: Exception) {
            Result.failure(e)
        }
        result
            .onSuccess {
                VodViewModel.applyCategories(vm, ArrayList(it.categories))
                // errorMessage is cleared only after the fresh categories have been applied.
                vm.errorMessage.value = null
            }
            .onFailure { VodViewModel.handleError(vm, it) }
            .getOrThrow()
        return Unit
    }
}

/**
 * 尚未选中分类时先用缓存分类打开第一个分类，随后刷新分类；
 * 首个分类变化或影片页面不存在时重新打开第一个分类。
 */
private class LoadAuroraCategoriesLambda(
    private val currentCategoryId: Ref.ObjectRef<Long?>,
    private val activity: AuroraHotActivity
) : suspend () -> Any? {
    override suspend fun invoke(): Any? {
        if (currentCategoryId.element == null) {
            val snapshot = AppUtils.getAppContainer(activity).categoryRepository.cachedCategories()
            if (snapshot != null) {
                currentCategoryId.element = activity.openFirstCategory(snapshot)
            }
        }

        // This refresh has no failure handler, so getOrThrow passes any refresh exception straight
        // to the caller.
        val result = try {
            Result.success(AppUtils.getAppContainer(activity).categoryRepository.refreshCategories(true))
        } catch (ce: CancellationException) {
            throw ce
        } catch (e: Exception) {
            Result.failure(e)
        }
        result
            .onSuccess { categories ->
                val firstBundleId = activity.firstBundle(categories)?.id
                val vodFragment = activity.supportFragmentManager.findFragmentById(R.id.main_fragment_host) as? VodFragment
                // For example, the cache opened category 5 and the refreshed list's first bundle
                // is 7, so the first category is reopened and its returned id is stored. The same
                // happens when the first bundle is missing, which stores the result of
                // openFirstCategory for an empty first bundle.
                if (firstBundleId == null || firstBundleId != currentCategoryId.element || vodFragment == null) {
                    currentCategoryId.element = activity.openFirstCategory(categories)
                }
            }
            .getOrThrow()
        return Unit
    }
}

/**
 * 读取账号信息并显示账号摘要；用户名为空时使用传入的备用名，仍为空时显示 "--"。
 */
private class LoadItvAccountLambda(
    private val activity: ItvHomeActivity,
    private val fallbackUsername: String?
) : suspend () -> Any? {
    override suspend fun invoke(): Any? {
        val result = try {
            Result.success(AppUtils.getAppContainer(activity).apiService.fetchAccount())
        } catch (ce: CancellationException) {
            throw ce
        } catch (e: Exception) {
            Result.failure(e)
        }
        // Only onSuccess is attached, so a failed fetchAccount leaves the summary text unchanged
        // and invoke still returns Unit normally.
        result.onSuccess { login ->
            val itvBinding = activity.binding

            // The login username is tried first and the fallback only when it is blank. For
            // example, "  " with fallback " bob " shows "bob", and " amy " shows "amy". A blank or
            // null fallback ends as "--".
            val username = login
                .username
                .takeUnless { it.isBlank() }
                ?: fallbackUsername
            val displayUsername = username
                ?.trim()
                ?.takeUnless { it.isBlank() }
                ?: "--"
            val remainingDays = activity.resolveRemainingDays(login.expiry)
            val account = activity.formatAccountSummary(displayUsername, remainingDays)
            itvBinding.accountSummary.text = account
        }
        return Unit
    }
}

private class LoadItvRecommendLambda(
    private val activity: ItvHomeActivity,
    private val item: ItemData?
) : suspend () -> Any? {
    override suspend fun invoke(): Any? {
        val container = AppUtils.getAppContainer(activity)
        val snapshot = container.categoryRepository.cachedCategories()
        if (snapshot != null) {
            // The cached render uses the item passed in, while the refreshed render below uses
            // resolveAdvertisingItem instead. With a cache present, both the render and the button
            // update run twice.
            activity.renderFirstBundleRecommend(snapshot, item)
            activity.updateVodCategoryButtons(snapshot)
        }

        val result = try {
            Result.success(AppUtils.getAppContainer(activity).categoryRepository.refreshCategories(true))
        } catch (ce: CancellationException) {
            throw ce
        } catch (e: Exception) {
            Result.failure(e)
        }
        result
            .onSuccess { categories ->
                activity.renderFirstBundleRecommend(categories, activity.resolveAdvertisingItem())
                activity.updateVodCategoryButtons(categories)
            }
            .getOrThrow()
        return Unit
    }
}

private class FetchPlaybackCodeLambda(
    private val caller: AuthRepository,
    private val contentId: String
) : suspend () -> Any? {
    override suspend fun invoke(): Any? {
        val api = caller.api
        val clientId = caller.clientInfo.clientId()
        // The value returned by fetchPlaybackCode becomes the coroutine's result, and its
        // exceptions are not caught here.
        return api.fetchPlaybackCode(contentId, 2026112011, clientId)
    }
}

private class RefreshVodMenusLambda(
    private val activity: MainActivity,
    private val accountKey: String
) : suspend () -> Any? {
    override suspend fun invoke(): Any? {
        try {
            val cached = AppUtils.getAppContainer(activity).categoryRepository.cachedCategories()
            // Menus are applied only if the stored current account key still equals the key
            // captured at launch, so a stale account's menus are never shown after an account
            // switch.
            if (cached != null && accountKey == AppUtils.getAppContainer(activity).prefs.currentAccountKey())
                activity.applyVodMenus(cached)
        } catch (ce: CancellationException) {
            throw ce
        } catch (e: Exception) {
            // A cache failure is only logged, so the network refresh below still runs.
            Log.w("MainActivity", "load cached VOD menus failed", e)
        }

        try {
            val sections = AppUtils.getAppContainer(activity).categoryRepository.refreshVodMenus()
            if (accountKey != AppUtils.getAppContainer(activity).prefs.currentAccountKey()) return Unit
            activity.applyVodMenus(sections)
        } catch (ce: CancellationException) {
            throw ce
        } catch (e: Exception) {
            // The Snackbar with a settings action appears only when the account is unchanged and
            // the activity is neither finishing nor destroyed. After showing it, the exception is
            // rethrown.
            Log.w("MainActivity", "refresh VOD menus failed", e)
            if (accountKey != AppUtils.getAppContainer(activity).prefs.currentAccountKey()
                || activity.isFinishing
                || activity.isDestroyed
            ) {
                // Returning here ends the coroutine normally, so the refresh error is logged but
                // not rethrown.
                return Unit
            }

            val view = activity.binding.root
            Snackbar.make(view, R.string.error_startup, Snackbar.LENGTH_SHORT)
                .setAction(R.string.home_settings) { activity.openSettings() }
                .show()
            throw e
        }
        return Unit
    }
}

private class RefreshUpdateCheckLambda(
    private val scheduler: UpdateCheckScheduler,
    private val work: suspend () -> Unit
) : suspend () -> Any? {
    override suspend fun invoke(): Any? {
        // When backoff says not to run, work is skipped and failureCount is left as it was.
        if (!scheduler.backoff.shouldRun()) return Unit
        val result = try {
            work()
            Result.success(Unit)
        } catch (ce: CancellationException) {
            throw ce
        } catch (e: Exception) {
            Result.failure(e)
        }
        result
            .onSuccess { scheduler.backoff.failureCount = 0 }
            .onFailure { scheduler.backoff.recordFailure(it) }
        return Unit
    }
}

private class FetchKtvStateLambda(
    private val activity: KtvPlayerActivity,
    private val song: KtvSong
) : suspend () -> Any? {
    override suspend fun invoke(): Any? {
        // Returns the fetched state for song.id as the coroutine result.
        return AppUtils.getAppContainer(activity).vodStore.fetchKtvState(song.id)
    }
}

private class PostPlaybackProgressLambda(
    private val caller: PlaybackProgressTracker,
    private val batch: PlaybackProgressBatch
) : suspend () -> Any? {
    override suspend fun invoke(): Any? {
        // repository.api must be the ApiService, and any other type fails here before a request is
        // sent.
        val api = caller.repository.api as ApiService
        // watchedDeltaSeconds is clamped so a negative delta sends 0. position_seconds is added
        // only when the value is non-null and at least 0, so -1 leaves the key out.
        val body = JSONObject()
            .put("client_session_id", batch.clientSessionId)
            .put("watched_delta_seconds", batch.watchedDeltaSeconds.coerceAtLeast(0))
            .put("ended", batch.ended)
            .apply {
                batch.positionSeconds?.takeIf { it >= 0 }?.let { put("position_seconds", it) }
            }
        // The response is discarded, and any exception from request propagates to the caller.
        api.request("POST", "/api/box/v1/playback/progress", body)
        return Unit
    }
}

private class PostPlaybackFeedbackLambda(
    private val caller: PlayerActivity,
    private val report: ChannelRecord
) : suspend () -> Any? {
    override suspend fun invoke(): Any? {
        // Optional keys are added only when they hold a usable value: sub_id above 0, position_sec
        // at least 0, and strings that are not blank.
        val request = JSONObject()
            .put("content_type", "vod")
            .put("content_id", report.contentId)
            .apply {
                report.subId?.takeIf { it > 0L }?.let { put("sub_id", it) }
                put("reason", report.reason.code)
                put("trigger", report.trigger.code)
                report.positionSec?.takeIf { it >= 0L }?.let { put("position_sec", it) }

                // Long strings are cut rather than rejected. error_code keeps its first 64
                // characters and error_detail its first 255, so a 300-character detail sends 255.
                report.errorCode
                    ?.takeUnless { it.isBlank() }
                    ?.let { put("error_code", it.take(64)) }

                report.errorDetail
                    ?.takeUnless { it.isBlank() }
                    ?.let { put("error_detail", it.take(255)) }

                // http_status is added whenever it is non-null, with no range check.
                report.httpStatus?.let { put("http_status", it) }

                report.edgeHost
                    ?.takeUnless { it.isBlank() }
                    ?.let { put("edge_host", it) }

                report.edgeLine
                    ?.takeUnless { it.isBlank() }
                    ?.let { put("edge_line", it) }

                report.clientSessionId
                    ?.takeUnless { it.isBlank() }
                    ?.let { put("client_session_id", it) }
                // client_kind is set on every feedback body.
                put("client_kind", "apk")
            }

        // This post goes through vodStore rather than an api field, and its response is ignored.
        AppUtils.getAppContainer(caller)
            .vodStore
            .request("POST", "/api/box/v1/playback/feedback", request)
        return Unit
    }
}

// UiActionCoroutine 按 label 把调用分派给对应的协程实现。
class UiActionCoroutine(val caller: Any?, val argument: Any?, val label: Int) :
    suspend () -> Any? {

    /**
     * Each label expects caller and argument of the types cast below, and a mismatch throws
     * ClassCastException. The Ref and suspend-function casts are unchecked, so a wrong generic
     * type fails only when the value is used. Any label other than 0 to 8 runs the feedback post.
     */
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(): Any? =
        when (label) {
            // The roles of caller and argument differ by label. Label 1 takes the Ref as caller
            // and the activity as argument, while the other labels pass the owning object as
            // caller.
            0 -> LoadVodContentLambda(caller as VodViewModel, argument as Long)()
            1 -> LoadAuroraCategoriesLambda(caller as Ref.ObjectRef<Long?>, argument as AuroraHotActivity)()
            2 -> LoadItvAccountLambda(caller as ItvHomeActivity, argument as String?)()
            3 -> LoadItvRecommendLambda(caller as ItvHomeActivity, argument as ItemData?)()
            4 -> FetchPlaybackCodeLambda(caller as AuthRepository, argument as String)()
            5 -> RefreshVodMenusLambda(caller as MainActivity, argument as String)()
            // The argument is run as work inside the backoff check. Its own exceptions are
            // recorded as backoff failures, not thrown.
            6 -> RefreshUpdateCheckLambda(caller as UpdateCheckScheduler, argument as suspend () -> Unit)()
            7 -> FetchKtvStateLambda(caller as KtvPlayerActivity, argument as KtvSong)()
            8 -> PostPlaybackProgressLambda(caller as PlaybackProgressTracker, argument as PlaybackProgressBatch)()
            else -> PostPlaybackFeedbackLambda(caller as PlayerActivity, argument as ChannelRecord)()
        }
}
