package core.tv.base.live.menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelsatro.global.mobile.R;
import com.pelsatro.goddess.live.bean.ChannelGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * The live fragment's hidden group menu (a TvRecyclerView): tips, favourites and all channels,
 * each with its icon, the selected one marked; collapsed (the narrow menu) only the icons show.
 */
public class GroupListAdapter extends RecyclerView.Adapter<GroupListAdapter.Holder> {

    private final Context context;
    private static final int[] ICONS = {R.mipmap.good_tips_icon_nofocus, R.mipmap.good_fav_icon_nofocus,
            R.mipmap.good_chal_icon_nofocus};

    private List<ChannelGroup> groups = new ArrayList<>();
    private boolean collapsed;
    private int selected = -1;

    public GroupListAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<ChannelGroup> groups) {
        this.groups = groups;
    }

    public void setCollapsed(boolean collapsed) {
        this.collapsed = collapsed;
    }

    public void setSelected(int position) {
        this.selected = position;
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.joyo_group_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        if (position < ICONS.length) {
            holder.icon.setImageResource(ICONS[position]);
        }
        holder.name.setText(ColumnAdapter.nameOf(groups.get(position)));
        holder.name.setVisibility(collapsed ? View.GONE : View.VISIBLE);
        holder.name.setSelected(position == selected);
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;

        Holder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_icon);
            name = itemView.findViewById(R.id.tv_group_name);
        }
    }
}
