/*
 * Shows Setting entries in the settingItem layout. Each row gets the setting's name as its label
 * and getImage as the resource for its icon view, both set through the DelegateHolder's helper.
 */
package app.tv.adapter;

import android.content.Context;

import app.res2.LayoutRes;
import app.res2.ResourceIds;
import util.Logger;
import com.pelsatro.goddess.live.bean.Setting;
import delegate.DelegateBaseAdapter;
import delegate.DelegateHolder;

public class SettingAdapter extends DelegateBaseAdapter {

    public SettingAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemLayout(int viewType) {
        return LayoutRes.settingItem;
    }

    @Override
    public void bindView(DelegateHolder holder, Object item, int position) {
        // Items must be Setting; other types fail the cast.
        bindSetting(holder, (Setting) item, position);
    }

    public void bindSetting(DelegateHolder holder, Setting setting, int position) {
        Logger.debug("---TVSetingAdapter-----position---------" + position);
        holder.getHelper().setText(ResourceIds.labelView, setting.getName())
                .setImageRes(ResourceIds.settingIconView, setting.getImage());
    }
}
