/*
 * Checked-change listener whose owner is either a PlayerActivity or a Chip, depending on kind.
 * Kinds 0 to 3 cast the owner to PlayerActivity and forward the button and new state to a settings
 * handler; any other kind runs the Chip's group handling and then the chip's own listener.
 */
package app.playback;

import android.view.KeyEvent;
import android.widget.CompoundButton;

import com.google.android.material.chip.Chip;
import com.dralera.client.ui.live.PlayerActivity;

public final class PlayerCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final int kind;
    /**
     * Typed as KeyEvent.Callback so one field can hold an Activity or a View; the kind must match
     * the real type or the cast fails.
     */
    public final KeyEvent.Callback owner;

    public PlayerCheckedChangeListener(KeyEvent.Callback callback, int i) {
        this.kind = i;
        this.owner = callback;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        switch (this.kind) {
            case 0:
                PlayerActivity.onOverlaySettingChecked((PlayerActivity) this.owner, compoundButton, z);
                return;
            case 1:
                PlayerActivity.onLiveSettingChecked((PlayerActivity) this.owner, compoundButton, z);
                return;
            case 2:
                PlayerActivity.forwardSettingsToggleChanged((PlayerActivity) this.owner, compoundButton, z);
                return;
            case 3:
                PlayerActivity.onItvSettingsChecked((PlayerActivity) this.owner, compoundButton, z);
                return;
            default:
                Chip chip = (Chip) this.owner;
                k2.h_2 groupListener = chip.t;
                if (groupListener != null) {
                    k2.a_2 group = (k2.a_2) ((androidx.media3.exoplayer.audio.L_2) groupListener).l;
                    // When checked, group.a(chip) is consulted, otherwise group.e(chip, group.e);
                    // group.d runs only if the chosen call returns true.
                    if (z ? group.a(chip) : group.e(chip, group.e)) {
                        group.d();
                    }
                }
                // The chip's listener in s still runs after the group step and is skipped only
                // when null.
                CompoundButton.OnCheckedChangeListener onCheckedChangeListener = chip.s;
                if (onCheckedChangeListener != null) {
                    onCheckedChangeListener.onCheckedChanged(compoundButton, z);
                    return;
                }
                return;
        }
    }
}
