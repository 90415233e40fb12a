package common.app.base.ui.popup;

import android.content.Context;
import android.view.View;

import com.pelsatro.global.mobile.R;
import com.pelsatro.goddess.vod.model.SingleSet;

import common.app.base.model.channel.BackChannel;

import java.util.List;

/**
 * The programme picker of MlVideoPlayerActivity's catch-up mode: the episode picker's bottom popup
 * listing the programmes of the day (BackChannel names), or the episodes when the programme list is empty.
 */
public class ChannelSelectorPopup extends EpisodeSelectorPopup {

    public ChannelSelectorPopup(Context context, View parent, List<SingleSet> singleSets, List<BackChannel> items, int selected) {
        super(context, parent, singleSets, items, selected, R.layout.ml_channel_selector_popup);
    }

    @Override
    protected String labelOf(Object item, int position) {
        return item instanceof BackChannel ? ((BackChannel) item).getName() : super.labelOf(item, position);
    }
}
