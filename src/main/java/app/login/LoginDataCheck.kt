package app.login

import com.dralera.client.ui.login.LoginActivity
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

// True when live-only playback exists or any other group still has items.
suspend fun LoginActivity.loginDataCheck(): Boolean = coroutineScope {
    // Both loads run at the same time inside coroutineScope. A failure in either one cancels the
    // other and is rethrown to the caller.
    val liveOnly = async {
        loadLiveOnlyPlayback()
        playlistCache.getOnlyLivePlayback()
    }
    val groups = async {
        loadOtherGroups()
        otherGroups
    }
    val livePlayback = liveOnly.await()
    val otherGroupList = groups.await()
    livePlayback.isNotEmpty() || otherGroupList.any { it.items.isNotEmpty() }
}
