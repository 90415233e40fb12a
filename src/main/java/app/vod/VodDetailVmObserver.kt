package app.vod

import com.dralera.client.ui.vod.VodDetailActivity

/** Hands each state of the detail's view model (loading, the payload, an error) to the screen while it is started. */
internal object VodDetailVmObserver {
    suspend fun observe(activity: VodDetailActivity) {
        activity.vm.state.collect { state -> activity.render(state) }
    }
}
