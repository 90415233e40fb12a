/*
 * One-argument callback bound to a player activity and a channel id. Given an EPG programme, it
 * hides the EPG panel, refreshes the live settings button and then starts that programme on the
 * bound channel.
 */
package app.playback;

import android.view.View;

import com.dralera.client.ui.live.PlayerActivity;

import app.databinding.PlayerBinding;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import model.EpgProgram;

public final class EpgPlaybackLambda extends Lambda implements Function1 {
    public final PlayerActivity activity;
    public final long channelId;

    public EpgPlaybackLambda(PlayerActivity activity, long channelId) {
        super(1);
        this.activity = activity;
        this.channelId = channelId;
    }

    @Override
    public final Object invoke(Object arg) {
        EpgProgram epgProgram = (EpgProgram) arg;
        Intrinsics.checkNotNullParameter(epgProgram, "p");
        PlayerActivity activity = this.activity;
        PlayerBinding binding = activity.binding;
        // A null binding means the activity's view binding was never assigned. The call then
        // throws the uninitialized-property exception for "b" instead of touching the panel.
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("b");
            throw null;
        }
        // The panel is hidden before the settings button visibility is recomputed
        // and before the chosen programme plays on this channel.
        binding.epgPanel.setVisibility(View.GONE);
        activity.updateItvLiveSettingsButtonVisibility();
        activity.playFromEpg(channelId, epgProgram);
        return Unit.INSTANCE;
    }
}
