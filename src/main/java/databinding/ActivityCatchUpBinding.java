package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.pelsatro.global.mobile.R;

/** The views of layout activity_catch_up (CatchUPActivity): groups, channels, days and programmes. */
public class ActivityCatchUpBinding {
    private final View root;
    public final ImageView background;
    public final TvRecyclerView rvColumn, rvChannel, rvDateView, rvBills;

    private ActivityCatchUpBinding(View root) {
        this.root = root;
        background = root.findViewById(R.id.catch_up_background);
        rvColumn = root.findViewById(R.id.catch_up_column);
        rvChannel = root.findViewById(R.id.catch_up_channel);
        rvDateView = root.findViewById(R.id.catch_up_date);
        rvBills = root.findViewById(R.id.catch_up_bills);
    }

    public static ActivityCatchUpBinding inflate(LayoutInflater inflater) {
        return new ActivityCatchUpBinding(inflater.inflate(R.layout.activity_catch_up, null, false));
    }

    public View getRoot() {
        return root;
    }
}
