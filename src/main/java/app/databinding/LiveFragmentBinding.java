package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dralera.client.R;
import com.google.android.flexbox.FlexboxLayout;

/** The views of layout kt_live_fragment (ui.live.LiveFragment): group chips, status line, channel list. */
public class LiveFragmentBinding {
    public final LinearLayout root;
    public final FlexboxLayout categoryChips;
    public final TextView statusText;
    public final RecyclerView channelList;

    private LiveFragmentBinding(View view) {
        root = (LinearLayout) view;
        categoryChips = view.findViewById(R.id.kt_live_category_chips);
        statusText = view.findViewById(R.id.kt_live_status_text);
        channelList = view.findViewById(R.id.kt_live_channel_list);
    }

    public static LiveFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        return new LiveFragmentBinding(inflater.inflate(R.layout.kt_live_fragment, parent, attach));
    }

    public LinearLayout getRoot() {
        return root;
    }
}
