/*
 * Shows VodMovieGroup entries as plain text titles, choosing the group name field that matches the
 * current app language.
 */
package app.tv.adapter;

import android.content.Context;

import app.res2.LayoutRes;
import app.res2.ResourceIds;
import com.pelsatro.goddess.vod.model.VodMovieGroup;
import locale.LocaleHelper;

public class GroupTitleAdapter extends BaseCardAdapter {
    public GroupTitleAdapter(Context context) {
        super(context);

    }

    @Override
    public int getItemLayout(int viewType) {
        return LayoutRes.groupTitleItem;
    }

    @Override
    public void bindView(CardHolder holder, Object item, int position) {
        // Items must be VodMovieGroup; other types fail the cast.
        bindGroup(holder, (VodMovieGroup) item, position);
    }

    public void bindGroup(CardHolder holder, VodMovieGroup group, int position) {
        String name = null;

        // zh-CN uses getGroupName and falls back to getGroupNcn when it is null. zh-HK, zh-TW and
        // zh-MO use getGroupNtw. Every other language, en-MY included, uses getGroupNen. No
        // fallback applies outside zh-CN, so a null in those branches is written as is.
        String languageSet = LocaleHelper.getLanguage(context);
        if ("zh-CN".equals(languageSet)) {
            name = group.getGroupName() != null ? group.getGroupName() : group.getGroupNcn();
        } else if ("zh-HK".equals(languageSet)) {
            name = group.getGroupNtw();
        } else if ("zh-TW".equals(languageSet)) {
            name = group.getGroupNtw();
        } else if ("zh-MO".equals(languageSet)) {
            name = group.getGroupNtw();
        } else if ("en-MY".equals(languageSet)) {
            name =group.getGroupNen();
        }else {
            name =group.getGroupNen();
        }

        holder.getHelper().setText(ResourceIds.labelView, name);

    }
}
