package core.tv.base.live.channel;

import android.content.Context;

import com.pelsatro.goddess.live.bean.EpgDataBean;

import java.util.List;

import app.core.live.feature.adapter.ProgramListAdapter;

/** The live fragment's programme guide list: start time and name of each programme. */
public class EpgAdapter extends ProgramListAdapter {

    public EpgAdapter(List<EpgDataBean> programs, Context context, String currentTime) {
        super(programs, context, currentTime);
    }
}
