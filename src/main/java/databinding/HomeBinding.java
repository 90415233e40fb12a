package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.owen.tvrecyclerview.widget.VRecyclerview;

import com.pelsatro.global.mobile.R;

/**
 * View binding of the category tabs' layout (vod_tab_list): one vertical list of rows, which the
 * tabs name recyclerView, contentList or listView.
 */
public final class HomeBinding {
    private final View root;
    public final VRecyclerview recyclerView;
    public final VRecyclerview contentList;
    public final VRecyclerview listView;

    private HomeBinding(View root) {
        this.root = root;
        recyclerView = root.findViewById(R.id.tab_rows);
        contentList = recyclerView;
        listView = recyclerView;
    }

    public static HomeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        return new HomeBinding(inflater.inflate(R.layout.vod_tab_list, parent, attach));
    }

    public View getRoot() {
        return root;
    }
}
