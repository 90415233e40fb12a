package app.tv.adapter;

import android.content.Context;

import com.pelsatro.goddess.vod.model.VodMovieGroup;

import locale.LocaleUtil;
import res.Ids;
import res.Layouts;

/**
 * The group column of the VOD list screen: one row per VOD group of the package, its name in the
 * current language (simplified, traditional for Taiwan, Hong Kong and Macau, English otherwise).
 */
public class VodGroupAdapter extends BaseListAdapter {

    public VodGroupAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemLayout(int viewType) {
        return Layouts.vodGroupItem;
    }

    @Override
    public void bindView(RecyclerHolder holder, Object item, int position) {
        VodMovieGroup group = (VodMovieGroup) item;
        String language = LocaleUtil.currentLanguage();
        String name;
        if ("zh-CN".equals(language)) {
            name = group.getGroupName();
        } else if ("zh-TW".equals(language) || "zh-HK".equals(language) || "zh-MO".equals(language)) {
            name = group.getGroupNtw();
        } else {
            name = group.getGroupNen();
        }
        holder.getHelper().setText2(Ids.groupItemText, name);
    }
}
