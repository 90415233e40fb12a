package voice

import android.app.Activity
import android.content.Intent
import com.dralera.client.ui.search.SearchActivity

/**
 * Runs a spoken command handed to a home (the launcher's voice extras): the words become a search, opened in
 * SearchActivity with the request id of the voice service. [onHandled] learns whether a screen was opened.
 */
object VoiceCommandDispatcher {
    @JvmStatic
    fun dispatch(activity: Activity, command: String, requestId: String, onHandled: ((Boolean) -> Unit)?) {
        val keyword = command.trim()
        if (keyword.isEmpty() || activity.isFinishing) {
            onHandled?.invoke(false)
            return
        }
        activity.startActivity(
            Intent(activity, SearchActivity::class.java)
                .putExtra(SearchActivity.EXTRA_KEYWORD, keyword)
                .putExtra(SearchActivity.EXTRA_VOICE, true)
                .putExtra("request_id", requestId)
        )
        onHandled?.invoke(true)
    }
}
