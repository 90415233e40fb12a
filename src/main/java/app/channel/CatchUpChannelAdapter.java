/*
 * Binds one Channel to a channel card, showing a zero-padded channel number and a name chosen by
 * the app's current language tag; every position uses the channel item layout.
 */
package app.channel;

import android.content.Context;

import util.Logger;

import com.pelsatro.goddess.live.bean.Channel;

import app.tv.adapter.BaseCardAdapter;
import app.tv.adapter.CardHolder;

import app.res2.LayoutRes;
import app.res2.ResourceIds;

import locale.LocaleHelper;

public class CatchUpChannelAdapter extends BaseCardAdapter {

    public CatchUpChannelAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemLayout(int position) {
        return LayoutRes.channelItem;
    }

    @Override
    public void bindView(CardHolder holder, Object data, final int position) {
        // Each data item must be a Channel; any other type fails this cast.
        Channel channel = (Channel) data;
        bindChannel(holder, channel, position);
    }

    public void bindChannel(CardHolder holder, Channel channel, final int position) {
        Logger.e("Channel=-=" + channel.getChannelNumber());
        String local = LocaleHelper.getLanguage(context);
        String sName = "";
        // Only zh-CN reads nameAS, falling back to name when it is null; zh-HK, zh-TW and zh-MO
        // read nameTW, and every other tag, en-MY included, reads nameEN.
        if ("zh-CN".equals(local)) {
            sName = channel.getNameAS() != null ? channel.getNameAS() : channel.getName();
        } else if ("zh-HK".equals(local)) {
            sName = channel.getNameTW();
        } else if ("zh-TW".equals(local)) {
            sName = channel.getNameTW();
        } else if ("zh-MO".equals(local)) {
            sName = channel.getNameTW();
        } else if ("en-MY".equals(local)) {
            sName = channel.getNameEN();
        } else {
            sName = channel.getNameEN();
        }
        String sNumber;
        int num=0;
        // When the channel number equals Integer.MAX_VALUE the cId is shown in its place.
        if (channel.getChannelNumber() == Integer.MAX_VALUE) {
            num=channel.getCId();
        }else {
            num=channel.getChannelNumber();
        }
        // Pads to at least three digits: 7 gives "007", 42 gives "042", while 123 and 1234 stay as
        // they are.
        if (num < 10) {
            sNumber = "00" + num;
        } else if (num >= 10 && num < 100) {
            sNumber = "0" + num;
        } else {
            sNumber = num + "";
        }
        holder.getHelper().setNumberAndName(ResourceIds.channelNumber, sNumber, ResourceIds.channelName, sName);
    }
}
