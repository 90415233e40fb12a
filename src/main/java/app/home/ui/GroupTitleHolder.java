/*
 * Binds a title row for either a category (VodMovieGroup) or a movie subtype
 * (GatherName.TitleName), and sets a click that posts a ClickEvent on the default EventBus. A
 * category posts "group" with the tapped category itself. A subtype posts "groupMovie" with its
 * row position and the group the adapter was built with. Category titles follow the device
 * language, while subtype titles show getName() as given.
 */
package app.home.ui;

import android.view.View;
import android.widget.TextView;

import com.pelsatro.goddess.vod.model.GatherName;
import com.pelsatro.goddess.vod.model.VodMovieGroup;

import app.res2.ResourceIds;
import bus.EventBus;
import event.ClickEvent;
import locale.LocaleHelper;
import util.Logger;

public class GroupTitleHolder extends MovieGroupViewHolder {

    TextView titleView;
    GroupTitleHolder(View itemView) {
        super(itemView);
        titleView = itemView.findViewById(ResourceIds.groupTitle);
    }

    /**
     * Left empty; this holder is filled only through bindGroup.
     */
    public void bindItem(View itemView, Object item) {}

    /**
     * item 为分类或影片子类
     */
    public void bindGroup(View itemView, Object item,VodMovieGroup movieGroup,int position) {
        if(item instanceof VodMovieGroup) {
            VodMovieGroup itemGroup = ((VodMovieGroup) item);
            // The language is read from the row's own context at each bind, so a language change
            // is reflected the next time rows rebind.
            String language = LocaleHelper.getLanguage(itemView.getContext());
            boolean isSimple = "zh-CN".equals(language);           // 简体
            boolean isTraditionalHongKong = "zh-HK".equals(language);// 繁体
            boolean isTraditionalTaiwan = "zh-TW".equals(language);     // 繁体
            boolean isTraditionalMacau = "zh-MO".equals(language);     // 繁体
            boolean isEn = "en-MY".equals(language);           // 英语（马来西亚）
            String title = "";
            if(isSimple) {
                // For simplified Chinese, the name prefers getGroupName and uses getGroupNcn only
                // when that is null, the reverse of the order in ChannelHolder.
                title =(itemGroup.getGroupName() != null)?itemGroup.getGroupName():itemGroup.getGroupNcn();
            } else if(isTraditionalHongKong) {
                title = itemGroup.getGroupNtw();
            } else if(isTraditionalTaiwan) {
                title = itemGroup.getGroupNtw();
            } else if(isTraditionalMacau) {
                title = itemGroup.getGroupNtw();
            } else if(isEn) {
                title = itemGroup.getGroupNen();
            } else {
                // For example, "zh-MO" gives getGroupNtw(), while "en-MY", "ja-JP" or any other
                // code gives getGroupNen().
                title = itemGroup.getGroupNen();
            }
            titleView.setText(title);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.info("onItemClick分类:");
                    ClickEvent clickEvent = new ClickEvent();
                    clickEvent.setName("group");
                    clickEvent.setMovieGroup(itemGroup);
                    EventBus.getDefault().post(clickEvent);
                }
            });
        } else if(item instanceof  GatherName.TitleName) {
            GatherName.TitleName titleName = ((GatherName.TitleName) item);
            titleView.setText(titleName.getName());
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.info("onItemClick影片子类:");
                    // When the adapter was given a null group, tapping a subtype row posts
                    // nothing.
                    if(movieGroup != null) {
                        ClickEvent clickEvent = new ClickEvent();
                        clickEvent.setName("groupMovie");
                        // position is the value captured when the row was bound, so it identifies
                        // the subtype's slot in the adapter's list at that time.
                        clickEvent.setPosition(position);
                        clickEvent.setMovieGroup(movieGroup);
                        EventBus.getDefault().post(clickEvent);
                    }
                }
            });
        }
    }

}
