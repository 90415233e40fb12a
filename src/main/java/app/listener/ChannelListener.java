/*
 * Callbacks for channel selection: a chosen channel, a typed channel number, and changes of the
 * channel and group positions.
 */
package app.listener;

import com.pelsatro.goddess.live.bean.Channel;

public interface ChannelListener {
    void onChannelChosen(Channel channel);

    void onChannelNumber(int number);

    void onChannelPositionChanged(int channelPosition);

    void onGroupPositionChanged(int groupPosition);
}
