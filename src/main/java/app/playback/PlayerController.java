/*
 * Holds the state a player screen shares with its helpers: the owning activity, four callbacks it
 * supplies, a main-thread Handler, a ThrottleState and a TaskRunner. Mutable fields cover the
 * auto-hide and reset flags, a pending URL and position, the options dialog and the current title.
 * ResetStateLambda reads and writes these fields.
 */
package app.playback;

import android.os.Handler;
import android.os.Looper;

import app.login.TaskRunner;
import app.throttle.ThrottleState;
import com.dralera.client.ui.live.PlayerActivity;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class PlayerController {
    public final PlayerActivity activity;
    public boolean autoHideArmed;
    public final Handler handler;
    /**
     * Set back to null by the non-zero branch of ResetStateLambda.
     */
    public androidx.appcompat.app.AlertDialog optionsMenu;
    public final Function0 canReplay;
    public final Function0 stopPlayback;

    public final Function0 replay;
    public Long pendingPositionMs;
    public String pendingUrl;
    public final Function1 setRemoteEventsEnabled;
    public boolean resetPending;
    public String currentTitle;
    public final ThrottleState throttle;

    public final TaskRunner taskRunner;

    public PlayerController(
            PlayerActivity activity,
            PlayerActivityLambda canReplay,
            PlayerActivityLambda stopPlayback,
            PlayerActivityLambda replay,
            PlayerCallbackLambda setRemoteEventsEnabled) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        this.activity = activity;
        this.canReplay = canReplay;
        this.stopPlayback = stopPlayback;
        this.replay = replay;
        this.setRemoteEventsEnabled = setRemoteEventsEnabled;
        // Bound to the main looper, so anything posted through it runs on the UI thread whichever
        // thread posts it.
        this.handler = new Handler(Looper.getMainLooper());
        this.throttle = new ThrottleState(4);
        // Starts as an empty string rather than null.
        this.currentTitle = "";
        this.taskRunner = new TaskRunner(18, this);
    }
}
