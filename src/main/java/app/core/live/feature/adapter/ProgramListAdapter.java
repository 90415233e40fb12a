package app.core.live.feature.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelsatro.global.mobile.R;
import com.pelsatro.goddess.live.bean.EpgDataBean;

import java.util.List;

/** AllTvLiveActivity's programme guide list: start time and name of each programme. */
public class ProgramListAdapter extends BaseAdapter {

    private final List<EpgDataBean> programs;
    private final Context context;
    private final String timeZone;

    public ProgramListAdapter(List<EpgDataBean> programs, Context context, String timeZone) {
        this.programs = programs;
        this.context = context;
        this.timeZone = timeZone;
    }

    @Override
    public int getCount() {
        return programs.size();
    }

    @Override
    public Object getItem(int index) {
        return programs.get(index);
    }

    @Override
    public long getItemId(int index) {
        return index;
    }

    @Override
    public View getView(int index, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_slide_row, parent, false);
        }
        EpgDataBean program = programs.get(index);
        ((TextView) convertView.findViewById(R.id.tv_slide_number)).setText(program.getStartTime());
        ((TextView) convertView.findViewById(R.id.tv_slide_name)).setText(program.getName());
        return convertView;
    }
}
