/*
 * Shows Channel entries as number-and-name cards. It picks the channel name that matches the
 * current app language and prints the channel number padded to at least three digits.
 */
package app.tv.adapter;

import android.content.Context;

import app.res2.LayoutRes;
import app.res2.ResourceIds;
import util.Logger;
import com.pelsatro.goddess.live.bean.Channel;
import locale.LocaleHelper;

public class ChannelAdapter extends BaseCardAdapter {

    public ChannelAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemLayout(int viewType) {
        return LayoutRes.numberNameItem;
    }

    @Override
    public void bindView(CardHolder holder, Object item, int position) {
        bindChannel(holder, (Channel) item, position);
    }

    public void bindChannel(CardHolder holder, Channel channel, int position) {
        Logger.error("Channel=-=" + channel.getChannelNumber());

        String name = null;
        int channelNumber;
        String chNumber;
        // zh-CN takes getNameAS and falls back to getName when that is null. zh-HK, zh-TW and
        // zh-MO use getNameTW. Every other language, en-MY included, uses getNameEN.
        String languageSet = LocaleHelper.getLanguage(context);
        if ("zh-CN".equals(languageSet)) {
            name = channel.getNameAS() != null ? channel.getNameAS() : channel.getName();
        } else if ("zh-HK".equals(languageSet)) {
            name = channel.getNameTW();
        } else if ("zh-TW".equals(languageSet)) {
            name = channel.getNameTW();
        } else if ("zh-MO".equals(languageSet)) {
            name = channel.getNameTW();
        } else if ("en-MY".equals(languageSet)) {
            name = channel.getNameEN();
        }else {
            name =channel.getNameEN();
        }

        // A channel number equal to Integer.MAX_VALUE is replaced by the channel's CId.
        channelNumber = channel.getChannelNumber() == Integer.MAX_VALUE ? channel.getCId() : channel.getChannelNumber();

        // Numbers under 10 get two leading zeros and 10 to 99 get one, so 7 becomes "007", 42
        // becomes "042" and 123 stays "123".
        chNumber = channelNumber < 10 ? "00" + channelNumber :
                (channelNumber >= 10 && channelNumber < 100) ? "0" + channelNumber : channelNumber + "";
        holder.getHelper().setNumberAndName(ResourceIds.numberView, chNumber,
                ResourceIds.itemNameView, name);
    }
}
