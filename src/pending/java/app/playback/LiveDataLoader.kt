package app.playback

import android.widget.Toast
import app.vod.UiStateCollector
import com.dralera.client.ui.live.LiveFragment
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The call suspends on dataEffects below, so the loading flag stays set until that collection ends
 * or is cancelled.
 */
suspend fun loadLiveData(fragment: LiveFragment, scope: CoroutineScope) {
    fragment.vm.loadingState.set(true)
    try {
        // These launches belong to the scope, so they can outlive this try and its finally.
        scope.launch { loadLiveSection(fragment) }
        scope.launch {
            val toast = Ref.ObjectRef<Toast?>()
            try {
                fragment.vm.uiEffects.collect(UiStateCollector(toast, 4, fragment))
            } finally {
                // A toast shown by the collector must not outlive the collection.
                toast.element?.cancel()
            }
        }
        scope.launch { fragment.vm.channelEffects.collect(LiveEffect(fragment, 1)) }
        scope.launch { fragment.vm.listEffects.collect(LiveEffect(fragment, 2)) }
        fragment.vm.dataEffects.collect(LiveEffect(fragment, 3))
    } finally {
        fragment.vm.loadingState.set(false)
    }
}
