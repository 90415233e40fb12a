package app.playback;

import com.dralera.client.ui.live.PlayerActivity;

/**
 * Refreshes the loading speed once a second while the loading view is shown.
 */
public final class LoadingSpeedRunnable implements Runnable {

    public LoadingSpeedRunnable(PlayerActivity activity) {
        super();
        this.activity = activity;
    }

    public final PlayerActivity activity;

    @Override
    public void run() {
        this.activity.updateLoadingSpeed();
        app.databinding.PlayerBinding playerBinding;
        playerBinding = this.activity.binding;
        // A null binding throws, so this must not run before the binding is set.
        if (playerBinding == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("b");
            throw null;
        }
        // Once the loading view hides, the loop stops reposting itself.
        if (playerBinding.loadingOverlay.getVisibility() == android.view.View.VISIBLE) {
            this.activity.loadingSpeedHandler.postDelayed(this, 1000L);
        }
    }
}
