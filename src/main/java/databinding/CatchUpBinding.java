package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.pelsatro.global.mobile.R;

/** The views of layout catch_up (app/fragment CatchUpFragment): the channel list. */
public class CatchUpBinding {
    private final View root;
    public final TvRecyclerView recyclerView;

    private CatchUpBinding(View root) {
        this.root = root;
        recyclerView = root.findViewById(R.id.catch_up_list);
    }

    public static CatchUpBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        return new CatchUpBinding(inflater.inflate(R.layout.catch_up, parent, attach));
    }

    public View getRoot() {
        return root;
    }
}
