package app.playback;

import com.dralera.client.ui.live.PlayerActivity;

import databinding.PlayerBinding;
import epg.EpgProgram;

public final class EpgPlaybackLambda extends W3.i implements V3.l_2 {
    public final PlayerActivity activity;
    public final long channelId;

    public EpgPlaybackLambda(PlayerActivity activity, long channelId) {
        super(1);
        this.activity = activity;
        this.channelId = channelId;
    }

    @Override
    public final Object c(Object arg) {
        EpgProgram epgProgram = (EpgProgram) arg;
        W3.h_2.e(epgProgram, "p");
        PlayerActivity activity = this.activity;
        PlayerBinding binding = activity.binding;
        if (binding == null) {
            W3.h_2.r("b");
            throw null;
        }
        // 8 is View.GONE. The panel is hidden before the settings button visibility is recomputed
        // and before the chosen programme plays on this channel.
        binding.epgPanel.setVisibility(8);
        activity.updateItvLiveSettingsButtonVisibility();
        activity.playFromEpg(channelId, epgProgram);
        return I3.l_2.a;
    }
}
