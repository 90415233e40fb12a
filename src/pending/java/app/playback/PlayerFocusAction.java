/*
 * A no-argument action that moves focus on the player screen: with focusLatest true it requests
 * focus on the binding's focusAnchor, and otherwise it calls focusCurrentlyPlayingChannel. Both
 * kind branches perform the same steps, so kind does not change the outcome.
 */
package app.playback;

import com.dralera.client.ui.live.PlayerActivity;

import app.binding.PlayerBinding;

public final class PlayerFocusAction extends W3.i implements V3.a_2 {
    public final boolean focusLatest;
    public final int kind;
    public final PlayerActivity activity;

    public PlayerFocusAction(boolean focusLatest, PlayerActivity playerActivity, int kind) {
        super(0);
        this.kind = kind;
        this.focusLatest = focusLatest;
        this.activity = playerActivity;
    }

    @Override
    public final Object d() {
        switch (this.kind) {
            case 0: {
                boolean focusLatest = this.focusLatest;
                PlayerActivity playerActivity = this.activity;
                if (focusLatest) {
                    PlayerBinding binding = playerActivity.binding;
                    // With focusLatest true and no binding, the call below runs, and the throw
                    // null after it raises NullPointerException if that call returns, so no focus
                    // change happens.
                    if (binding == null) {
                        // Binding is a lateinit property that is not set yet
                        W3.h_2.r("b");
                        throw null;
                    }
                    binding.focusAnchor.requestFocus();
                } else {
                    // Reached only when focusLatest is false, so this path never reads binding.
                    playerActivity.focusCurrentlyPlayingChannel();
                }
                return I3.l_2.a;
            }
            default: {
                boolean focusLatest = this.focusLatest;
                PlayerActivity playerActivity = this.activity;
                if (focusLatest) {
                    PlayerBinding binding = playerActivity.binding;
                    if (binding == null) {
                        // Binding is a lateinit property that is not set yet
                        W3.h_2.r("b");
                        throw null;
                    }
                    binding.focusAnchor.requestFocus();
                } else {
                    playerActivity.focusCurrentlyPlayingChannel();
                }
                return I3.l_2.a;
            }
        }
    }
}
