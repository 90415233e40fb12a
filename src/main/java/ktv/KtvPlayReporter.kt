package ktv

import app.helpers.AppUtils
import com.dralera.client.ui.ktv.KtvPlayerActivity
import org.json.JSONObject

/** Reports a played song to the server; the response is ignored. */
class KtvPlayReporter(
    private val activity: KtvPlayerActivity,
    private val songId: Long,
) {
    /**
     * The response is discarded, and failures propagate to the caller.
     */
    suspend fun report() {
        AppUtils.getAppContainer(activity).api.request(
            "POST", "/api/box/v1/ktv/play-report",
            JSONObject().put("song_id", songId),
        )
    }
}
