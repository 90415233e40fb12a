/*
 * Reacts to focus changes for three kinds of rows, chosen by constructor: a section item on the
 * VOD detail screen, a channel label on the catchup screen, and a channel row in a channel list.
 * Each constructor fixes kind and fills target, data and extra with its own types, and
 * onFocusChange casts them back by kind. The catchup branch restyles the row and, on focus, also
 * updates the adapter's selection and the activity's selected channel.
 */
package app.vod;

import app.playback.ChannelListAdapter;
import app.playback.ChannelRowHolder;

import android.view.View;
import android.widget.TextView;

import androidx.media.p_2;

import com.dralera.client.ui.itv.CatchupTextAdapter;
import com.dralera.client.ui.itv.ChannelSelectedJob;
import com.dralera.client.ui.itv.CorexCatchupActivity;
import com.dralera.client.ui.itv.TextRowHolder;
import com.dralera.client.ui.vod.VodDetailActivity;

import java.util.ArrayList;
import java.util.List;

import model.Channel;

public final class FocusChangeHandler implements View.OnFocusChangeListener {
    public final int kind;
    public final Object target;
    /**
     * This is the row's index in its list. The catchup branch makes it the selected index, and the
     * channel-list branch passes it to the focus listener.
     */
    public final int position;
    public final Object data;
    public final Object extra;

    public FocusChangeHandler(ChannelRowHolder holder, Channel channel, ChannelListAdapter channelListAdapter, int position) {
        this.kind = 2;
        this.target = holder;
        this.data = channel;
        this.extra = channelListAdapter;
        this.position = position;
    }

    public FocusChangeHandler(VodDetailActivity vodDetailActivity, List list, ArrayList arrayList, int position) {
        this.kind = 0;
        this.target = vodDetailActivity;
        this.position = position;
        this.data = list;
        this.extra = arrayList;
    }

    public FocusChangeHandler(CorexCatchupActivity corexCatchupActivity, CatchupTextAdapter catchupTextAdapter, int position, TextRowHolder textRowHolder) {
        this.kind = 1;
        this.target = corexCatchupActivity;
        this.data = catchupTextAdapter;
        this.position = position;
        this.extra = textRowHolder;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        switch (this.kind) {
            case 0: {
                List list = (List) this.data;
                ArrayList sectionData = (ArrayList) this.extra;
                // The activity does all the detail-screen work, and this handler only supplies the
                // captured lists and position.
                VodDetailActivity.onSectionItemFocusChange((VodDetailActivity) this.target, this.position, list, sectionData, view, hasFocus);
                return;
            }
            case 1: {
                CorexCatchupActivity corexCatchupActivity = (CorexCatchupActivity) this.target;
                CatchupTextAdapter catchupTextAdapter = (CatchupTextAdapter) this.data;
                TextRowHolder holder = (TextRowHolder) this.extra;
                // A focused row gets a background built from the activity, and an unfocused row
                // loses its background.
                view.setBackground(hasFocus ? p_2.i(corexCatchupActivity) : null);
                int index = this.position;
                if (hasFocus) {
                    // The selected index is updated before updateChannelSelectionStyles runs, so
                    // the styling sees the new index.
                    catchupTextAdapter.selectedIndex = index;
                    corexCatchupActivity.updateChannelSelectionStyles(index);
                    Channel channel = (Channel) J3.l_2.D(corexCatchupActivity.channels, index);
                    if (channel != null) {
                        Channel selected = corexCatchupActivity.selectedChannel;
                        // The channel job starts only when the selection changes by id, so
                        // refocusing the already selected channel does not launch it again. A null
                        // channel at this index skips it.
                        if (selected == null || selected.id != channel.id) {
                            corexCatchupActivity.selectedChannel = channel;
                            f4.C_2.u(androidx.lifecycle.T_2.f(corexCatchupActivity), null, null, new ChannelSelectedJob(corexCatchupActivity, channel, null), 3);
                        }
                    }
                }
                // Color -1 applies only to a row that is neither focused nor selected, so the
                // selected row keeps the other color after focus leaves it.
                int color = (!hasFocus && index != catchupTextAdapter.selectedIndex) ? -1 : -34280;
                TextView textView = holder.label;
                textView.setTextColor(color);
                return;
            }
            default: {
                ChannelRowHolder holder = (ChannelRowHolder) this.target;
                Channel item = (Channel) this.data;
                ChannelListAdapter channelListAdapter = (ChannelListAdapter) this.extra;
                // 0 and 8 are VISIBLE and GONE, so the indicator marks the adapter's selected
                // channel whether or not this row has focus.
                holder.binding.focusIndicator.setVisibility(item.id == channelListAdapter.selectedChannelId ? 0 : 8);
                if (hasFocus) {
                    // On focus, the adapter's listener, if one is set, gets the channel, its
                    // position and the list size. Losing focus sends nothing.
                    V3.q_2 listener = channelListAdapter.onChannelFocused;
                    if (listener != null) {
                        listener.k(item, this.position, channelListAdapter.items.size());
                    }
                }
                return;
            }
        }
    }
}
