/*
 * Each time the fragment's view lifecycle reaches RESUMED, this starts a new PageRequestSession in
 * that block's scope, and the session is cancelled when the view drops below RESUMED.
 */
package app.vod

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.dralera.client.ui.vod.VodCategoryPlaylistFragment

class CategoryLifecycleCollector(
    val fragment: VodCategoryPlaylistFragment
) {
    suspend fun run() {
        fragment.viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            PageRequestSession(fragment).run(this)
        }
    }
}
