/*
 * Binds one tile of a live-channel grid from either a ChannelGroupItem or a Channel, and sets a
 * click that posts a ClickEvent named "liveId" on the default EventBus. A group that wraps a
 * single channel (getChannelG non-null) and a bare Channel both load the channel icon and post the
 * channel number. A plain group instead shows a title chosen by the device language and posts its
 * list index as the group id. Icons load through Glide against the application instance, with the
 * live image host put in front of the icon path.
 */
package app.home.ui;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.pelsatro.goddess.live.bean.Channel;
import com.pelsatro.goddess.live.bean.ChannelGroup;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.vod.model.VodMovieGroup;

import app.res2.DrawableIds;
import app.res2.ResourceIds;
import bus.EventBus;
import config.AppConfig;
import event.ClickEvent;
import app.channel.item.ChannelGroupItem;
import locale.LocaleHelper;
import util.Logger;

public class ChannelHolder extends MovieGroupViewHolder {

    private ImageView posterView;
    private TextView titleView;
    /**
     * Used only to read the device language when binding a plain group.
     */
    private Context context;

    public ChannelHolder(Context context,View itemView) {
        super( itemView);
        this.context = context;
        titleView = itemView.findViewById(ResourceIds.title);
        posterView = itemView.findViewById(ResourceIds.poster);
    }
    @Override
    public void bindGroup(View itemView, Object item,VodMovieGroup movieGroup,int position) {}

    /**
     * The placeholder image shows while the icon loads and when the load fails.
     */
    private void loadChannelIcon(String url) {
        RequestOptions options = new RequestOptions()
                .placeholder(DrawableIds.placeholderImage)
                .fallback(DrawableIds.placeholderImage)
                .error(DrawableIds.placeholderImage);
        // Loading as a bitmap against the application instance ties the request to the application
        // lifecycle rather than to the hosting screen.
        Glide.with(TVApplication.getInstance()).asBitmap().load(AppConfig.getConfig().getLiveImageHost()+ url)
                .apply(options)
                .into(posterView);
    }

    @Override
    public void bindItem(View itemView, Object item) {
        // Items of any other type leave the tile's previous content and click listener untouched.
        if(item instanceof ChannelGroupItem) {
            ChannelGroupItem groupItem = ((ChannelGroupItem) item);
            ChannelGroup group = groupItem.getChannelGroup();
            if(group.getChannelG() != null) {
                loadChannelIcon(group.getChannelG().getChannelIcon());
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Logger.info("onItemClick点击:");
                        ClickEvent clickEvent = new ClickEvent();
                        clickEvent.setName("liveId");
                        // The number is turned into a String by concatenation with the empty
                        // string, because ClickEvent takes the channel number as text.
                        clickEvent.setChannelNumber(""+group.getChannelG().getChannelNumber());
                        EventBus.getDefault().post(clickEvent);
                    }
                });
            } else {
                String language = LocaleHelper.getLanguage(context);
                boolean isSimple = "zh-CN".equals(language);           // 简体
                boolean isTraditionalHongKong = "zh-HK".equals(language);// 繁体
                boolean isTraditionalTaiwan = "zh-TW".equals(language);     // 繁体
                boolean isTraditionalMacau = "zh-MO".equals(language);     // 繁体
                boolean isEn = "en-MY".equals(language);           // 英语（马来西亚）
                String title = "";
                String allTitle = "全部";
                // For example, with "zh-TW" the title is getGroupNtw() and allTitle stays "全部".
                // With "fr-FR", or any code not listed, the title is getGroupNen() and allTitle is
                // "All".
                if(isSimple) {
                    // For simplified Chinese, the name prefers getGroupNcn and falls back to
                    // getGroupName only when that is null.
                    title =(group.getGroupNcn() != null)?group.getGroupNcn():group.getGroupName();
                } else if(isTraditionalHongKong) {
                    title = group.getGroupNtw();
                } else if(isTraditionalTaiwan) {
                    title = group.getGroupNtw();
                } else if(isTraditionalMacau) {
                    title = group.getGroupNtw();
                } else if(isEn) {
                    title = group.getGroupNen();
                    allTitle = "All";
                } else {
                    title = group.getGroupNen();
                    allTitle = "All";
                }
                // A recycled tile may still have an icon request pending from an earlier binding.
                // Clearing it before setting a null drawable keeps a late icon from landing on
                // this text-only tile.
                Glide.with(TVApplication.getInstance()).clear(posterView);
                posterView.setImageDrawable(null);
                // Group id 0 shows the localized "all" label instead of the group's own name.
                if(group.getGroupId() == 0) {
                    titleView.setText(allTitle);
                } else {
                    titleView.setText(title);
                }
                // 为当前分组添加 item 点击监听
                String finalTitle = title;
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Logger.info("onItemClick点击:" + finalTitle);
                        ClickEvent clickEvent = new ClickEvent();
                        clickEvent.setName("liveId");
                        // The event carries the item's index, not getGroupId(), so the receiver
                        // must look groups up by position.
                        clickEvent.setGroupId(groupItem.getIndex());
                        EventBus.getDefault().post(clickEvent);
                    }
                });


            }
        } else if(item instanceof  Channel) {
            Channel channel = ((Channel) item);
            loadChannelIcon(channel.getChannelIcon());
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.info("onItemClick点击:");
                    ClickEvent clickEvent = new ClickEvent();
                    clickEvent.setName("liveId");
                    clickEvent.setChannelNumber(""+channel.getChannelNumber());
                    EventBus.getDefault().post(clickEvent);
                }
            });
        }
    }
}
