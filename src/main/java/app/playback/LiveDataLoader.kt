package app.playback

import android.widget.Toast
import app.vod.UiStateCollector
import com.dralera.client.ui.live.LiveFragment
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The call suspends on visibleLineupState below, so the requests stay enabled until that collection
 * ends or is cancelled.
 */
suspend fun loadLiveData(fragment: LiveFragment, scope: CoroutineScope) {
    fragment.vm.requests.setEnabled(true)
    try {
        // These launches belong to the scope, so they can outlive this try and its finally.
        scope.launch { loadLiveSection(fragment) }
        scope.launch {
            val toast = Ref.ObjectRef<Toast?>()
            try {
                fragment.vm.epgFlow.collect(UiStateCollector(toast, 4, fragment))
            } finally {
                // A toast shown by the collector must not outlive the collection.
                toast.element?.cancel()
            }
        }
        scope.launch { fragment.vm.channelsFlow.collect(LiveFragmentObserver(fragment, 1)) }
        scope.launch { fragment.vm.selectedChannelFlow.collect(LiveFragmentObserver(fragment, 2)) }
        fragment.vm.visibleLineupState.collect(LiveFragmentObserver(fragment, 3))
    } finally {
        fragment.vm.requests.setEnabled(false)
    }
}

/** The live section's lineup load (LiveViewModel's "lineup" request; a lineup already shown stays while it runs). */
private fun loadLiveSection(fragment: LiveFragment) {
    fragment.vm.loadLineup(false)
}
