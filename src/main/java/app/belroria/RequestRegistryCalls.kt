package app.belroria

import androidx.lifecycle.LifecycleOwner
import app.cache.FetchTrigger
import kotlin.coroutines.Continuation

/**
 * Kotlin forms of the registry's calls: a block is a suspend function, which the Java side keeps as a plain
 * Function1 (ModeConfig.config). A request runs while the registry is enabled, i.e. while its observer's
 * lifecycle is resumed ([RequestRegistry.observe]).
 */
@Suppress("UNCHECKED_CAST")
private fun asFunction(block: suspend () -> Any?): Function1<Continuation<Any?>, Any?> =
    block as Function1<Continuation<Any?>, Any?>


/** Starts [block] under [key] (replacing an earlier one), as a background fetch unless said otherwise. */
fun RequestRegistry.launch(key: String, trigger: FetchTrigger = FetchTrigger.BACKGROUND, block: suspend () -> Any?) =
    enqueue(key, trigger, asFunction(block))

/** Stops and forgets the request under [key]. */
fun RequestRegistry.cancel(key: String) = remove(key)

fun UpdateCheckScheduler.scheduleCheck(owner: LifecycleOwner, callback: suspend () -> Any?) = scheduleCheck(owner, asFunction(callback))
