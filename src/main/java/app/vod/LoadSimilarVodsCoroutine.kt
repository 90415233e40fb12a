/*
 * Loads a VOD's detail state in two stages. If a cached detail exists, it is published first with
 * the cached genres and no similar items. A full load of detail, cast and similar items then
 * replaces it. A failure to fetch similar items is only logged and gives an empty list. Any other
 * failure publishes an error only when no cached payload was shown.
 */
package app.vod

import android.util.Log
import app.cache.ApiException
import app.belroria.ResultError
import app.belroria.ResultSuccess

internal suspend fun loadSimilarVods(
    viewModel: VodDetailViewModel,
    vodId: Long
) {
    val cachedDetail = viewModel.content.loadDetail(vodId)
    val cachedGenres = viewModel.content.loadGenres(vodId).orEmpty()
    val cachedPayload = cachedDetail?.let {
        DetailPayload(
            detail = it,
            genres = cachedGenres,
            similar = emptyList(),
        )
    }
    cachedPayload?.let {
        viewModel.stateFlow.value = ResultSuccess(it)
    }

    runCatching {
        val detail = viewModel.content.loadFullDetail(vodId)
        val cast = viewModel.content.loadCast(vodId)
        // The similar list drops items whose id is not positive and the VOD itself.
        val similar = runCatching {
            viewModel.content.store.fetchSimilar(vodId, 12)
        }.onFailure { similarError ->
            Log.w(viewModel.logTag, "load similar failed vodId=$vodId", similarError)
        }.getOrDefault(emptyList()).filter { it.id > 0L && it.id != vodId }
        DetailPayload(
            detail = detail,
            genres = cast,
            similar = similar,
        )
    }.onSuccess { payload ->
        viewModel.stateFlow.value = ResultSuccess(payload)
    }.onFailure { error ->
        if (cachedPayload == null) {
            viewModel.stateFlow.value =
                ResultError(
                    (error as? ApiException)?.code,
                    error.message.orEmpty(),
                )
        }
    }
}
