package app.vod

import app.login.LoginEventHandler
import com.dralera.client.ui.vod.VodDetailActivity

/**
 * Hands each state of the detail's view model (loading, the payload, an error) to the first-commit collector of the
 * detail (LoginEventHandler kind 2) while the screen is started.
 */
internal object VodDetailVmObserver {
    suspend fun observe(activity: VodDetailActivity) {
        activity.vm.state.collect(LoginEventHandler(2, activity))
    }
}
