/*
 * View click listener that routes each click to one of thirty static handlers on PlayerActivity,
 * most for the monitor controls and a few for the live settings panels. The kind chosen at
 * construction fixes the handler for the listener's lifetime, and onClick passes the activity and
 * the clicked view through untouched. The class holds no state besides its two final fields, so
 * one instance can serve several views that need the same handler.
 */
package app.playback;

import android.view.View;

import com.dralera.client.ui.live.PlayerActivity;

public final class PlayerClickListener2 implements View.OnClickListener {
    public final int kind;
    /**
     * Held strongly for as long as a view keeps this listener, so the activity stays reachable
     * while the listener is attached.
     */
    public final PlayerActivity activity;

    /**
     * The kind comes after the activity here, the reverse of the field order; the number alone
     * decides which handler runs.
     */
    public PlayerClickListener2(PlayerActivity playerActivity, int i) {
        this.kind = i;
        this.activity = playerActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // The cases run from 0 to 28 without gaps; a new handler needs a new number, since every
        // unlisted kind reaches onMonitorHelpClick.
        switch (this.kind) {
            case 0:
                PlayerActivity.onMonitorControlsClick(this.activity, view);
                return;
            case 1:
                PlayerActivity.onMonitorControlPress(this.activity, view);
                return;
            case 2:
                PlayerActivity.onMonitorControlsToggleClick(this.activity, view);
                return;
            case 3:
                PlayerActivity.onMonitorSwitchClick(this.activity, view);
                return;
            case 4:
                PlayerActivity.onMonitorPowerClick(this.activity, view);
                return;
            case 5:
                PlayerActivity.onMonitorControlClick(this.activity, view);
                return;
            case 6:
                PlayerActivity.onSetupMonitorControlsClick(this.activity, view);
                return;
            case 7:
                PlayerActivity.onMonitorControlsActionClick(this.activity, view);
                return;
            case 8:
                PlayerActivity.onMonitorControlClick2(this.activity, view);
                return;
            case 9:
                PlayerActivity.handleMonitorControlClick(this.activity, view);
                return;
            case 10:
                PlayerActivity.onMonitorRowClick(this.activity, view);
                return;
            case 11:
                PlayerActivity.onMonitorMenuClick(this.activity, view);
                return;
            case 12:
                PlayerActivity.onMonitorSourceClick(this.activity, view);
                return;
            case 13:
                PlayerActivity.onMonitorPanelClick(this.activity, view);
                return;
            case 14:
                PlayerActivity.onMonitorAudioClick(this.activity, view);
                return;
            case 15:
                PlayerActivity.onMonitorControlTap(this.activity, view);
                return;
            case 16:
                PlayerActivity.onMonitorInfoClick(this.activity, view);
                return;
            case 17:
                // Kind 17 invokes setupMonitorControls2 on every click, not once when the listener
                // is built.
                PlayerActivity.setupMonitorControls2(this.activity, view);
                return;
            case 18:
                PlayerActivity.onMonitorControlsButtonClick(this.activity, view);
                return;
            case 19:
                PlayerActivity.onMonitorSubtitleClick(this.activity, view);
                return;
            case 20:
                PlayerActivity.onMonitorQualityClick(this.activity, view);
                return;
            case 21:
                PlayerActivity.onMonitorRatioClick(this.activity, view);
                return;
            case 22:
                PlayerActivity.onItvLiveSettingsClick(this.activity, view);
                return;
            case 23:
                // onLiveSettingsPanelFocus is reached through a click here, not through a focus
                // change.
                PlayerActivity.onLiveSettingsPanelFocus(this.activity, view);
                return;
            case 24:
                PlayerActivity.onMonitorRefreshClick(this.activity, view);
                return;
            case 25:
                PlayerActivity.onItvLiveSettingsPanelClick(this.activity, view);
                return;
            case 26:
                PlayerActivity.forwardSettingsPanelClick(this.activity, view);
                return;
            case 27:
                PlayerActivity.onMonitorExitClick(this.activity, view);
                return;
            case 28:
                PlayerActivity.onLiveSettingsPanelClick(this.activity, view);
                return;
            // Kind 29 and any value outside 0 to 28, negative ones included, end here.
            default:
                PlayerActivity.onMonitorHelpClick(this.activity, view);
                return;
        }
    }
}
