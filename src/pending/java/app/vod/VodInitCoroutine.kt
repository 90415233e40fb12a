package app.vod

import com.dralera.client.ui.vod.VodFragment

import kotlinx.coroutines.CoroutineScope

/** Collects the view model's state into the fragment. */
class VodInitCoroutine(private val fragment: VodFragment) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Suspends for as long as the flow is collected, passing each state to the collector.
        fragment.vm.state.collect(VodFragmentCollector(fragment, 1))
    }
}
