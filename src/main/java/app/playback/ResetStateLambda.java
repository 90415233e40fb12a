/*
 * Runs one of two reset actions on a PlayerController, selected by id.
 */
package app.playback;

import android.os.SystemClock;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ResetStateLambda extends Lambda implements Function0 {
    public final int id;
    public final PlayerController owner;

    public ResetStateLambda(PlayerController playerController, int id) {
        super(0);
        this.id = id;
        this.owner = playerController;
    }

    @Override
    public final Object invoke() {
        int id = this.id;
        Unit unit = Unit.INSTANCE;
        PlayerController playerController = this.owner;
        switch (id) {
            // Clears resetPending, turns remote events off and replays, then stamps
            // throttle.lastRunMs with the current elapsed realtime, so the stamp is taken after
            // replay returns.
            case 0:
                playerController.resetPending = false;
                playerController.setRemoteEventsEnabled.invoke(Boolean.FALSE);
                playerController.replay.invoke();
                playerController.throttle.lastRunMs = SystemClock.elapsedRealtime();
                return unit;
            // Any id other than 0 only drops the reference to the options menu dialog.
            default:
                playerController.optionsMenu = null;
                return unit;
        }
    }
}
