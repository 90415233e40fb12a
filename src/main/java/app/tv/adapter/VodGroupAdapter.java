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
        holder.getHelper().setText(Ids.groupItemText, groupName((VodMovieGroup) item));
    }

    /** The group's name in the current language (the VOD homes' group tiles show it too). */
    public static String groupName(VodMovieGroup group) {
        String language = LocaleUtil.currentLanguage();
        if ("zh-CN".equals(language)) {
            return group.getGroupName();
        } else if ("zh-TW".equals(language) || "zh-HK".equals(language) || "zh-MO".equals(language)) {
            return group.getGroupNtw();
        }
        return group.getGroupNen();
    }
}
