/*
 * Collects the page's pending request keys with UiStateCollector case 0, which shares one toast
 * holder with this function; when collection ends or is cancelled, the finally block cancels any
 * toast that is still shown.
 */
package app.vod

import android.widget.Toast
import com.dralera.client.ui.vod.VodCategoryPlaylistFragment
import kotlin.jvm.internal.Ref

internal suspend fun VodCategoryPlaylistFragment.pageRequestJob() {
    val holder = Ref.ObjectRef<Toast?>()
    try {
        pageRequests.keysFlow.collect(
            UiStateCollector(holder, 0, this),
        )
    } finally {
        holder.element?.cancel()
    }
}
