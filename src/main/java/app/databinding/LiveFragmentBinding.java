package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dralera.client.R;
import com.google.android.flexbox.FlexboxLayout;

/** The views of layout kt_live_fragment (ui.live.LiveFragment): group chips, the inline code form, status line, channel list and its refresh spinner. */
public class LiveFragmentBinding {
    public final LinearLayout root;
    public final FlexboxLayout categoryChips;
    public final TextView statusText;
    public final RecyclerView channelList;
    /** The inline code form of a locked group: its message and the code field. */
    public final LinearLayout lockForm;
    public final TextView lockMessage;
    public final android.widget.EditText lockInput;
    /** Around the channel list; spins while the lineup loads (LiveFragmentObserver). */
    public final androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipeRefresh;

    private LiveFragmentBinding(View view) {
        root = (LinearLayout) view;
        categoryChips = view.findViewById(R.id.kt_live_category_chips);
        statusText = view.findViewById(R.id.kt_live_status_text);
        channelList = view.findViewById(R.id.kt_live_channel_list);
        lockForm = view.findViewById(R.id.kt_live_lock_form);
        lockMessage = view.findViewById(R.id.kt_live_lock_message);
        lockInput = view.findViewById(R.id.kt_live_lock_input);
        swipeRefresh = view.findViewById(R.id.kt_live_swipe_refresh);
    }

    public static LiveFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        return new LiveFragmentBinding(inflater.inflate(R.layout.kt_live_fragment, parent, attach));
    }

    public LinearLayout getRoot() {
        return root;
    }
}
