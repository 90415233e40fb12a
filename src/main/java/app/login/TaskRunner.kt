package app.login

import app.playback.PlayerController

/**
 * A runnable a screen posts on its handler; [kind] names the job. 18: the player's recovery check
 * (PlayerController) — once the player may play again and a replay is pending, the replay runs (at most once per
 * the controller's throttle interval, else the check is posted again).
 */
class TaskRunner(private val kind: Int, private val target: Any) : Runnable {
    override fun run() {
        val controller = target as PlayerController
        if (!controller.resetPending) return
        if (controller.canReplay.invoke() != true) return
        if (!controller.throttle.isDue()) {
            controller.handler.postDelayed(this, controller.throttle.minIntervalSec * 1000L)
            return
        }
        app.playback.ResetStateLambda(controller, 0).invoke()
    }
}
