package core.tv.base.live.menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelsatro.global.mobile.R;
import com.pelsatro.goddess.live.bean.ChannelGroup;
import com.pelsatro.goddess.publics.TVApplication;

import java.util.ArrayList;
import java.util.List;

/** The live fragment's group column: one row per channel group, the selected one marked. */
public class ColumnAdapter extends BaseAdapter {

    private final Context context;
    private final int layout;
    private List<ChannelGroup> groups = new ArrayList<>();
    private int selected = -1;

    public ColumnAdapter(Context context, int layout) {
        this.context = context;
        this.layout = layout;
    }

    public void setData(List<ChannelGroup> groups) {
        this.groups = groups;
    }

    /** Marks the row at this position (-1: none). */
    public void setSelected(int position) {
        this.selected = position;
    }

    /** The group's name in the app's language, as the fragment's title shows it. */
    static String nameOf(ChannelGroup group) {
        String language = TVApplication.getApp().getString(R.string.language);
        if (language.equals("chinese")) {
            return group.getGroupNcn() != null ? group.getGroupNcn() : group.getGroupName();
        }
        return language.equals("Fanti") ? group.getGroupNtw() : group.getGroupNen();
    }

    @Override
    public int getCount() {
        return groups.size();
    }

    @Override
    public Object getItem(int position) {
        return groups.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layout, parent, false);
        }
        convertView.findViewById(R.id.iv_icon).setVisibility(View.GONE);
        TextView name = convertView.findViewById(R.id.tv_group_name);
        name.setText(nameOf(groups.get(position)));
        name.setSelected(position == selected);
        return convertView;
    }
}
