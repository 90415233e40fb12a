/*
 * Runs loadLiveData each time the fragment's view lifecycle reaches RESUMED, and cancels it
 * whenever the view drops below RESUMED.
 */
package app.playback

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.dralera.client.ui.live.LiveFragment

suspend fun collectLiveLifecycle(fragment: LiveFragment) {
    fragment.viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
        loadLiveData(fragment, this)
    }
}
