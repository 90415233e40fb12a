package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.pelsatro.global.mobile.R;

/** View binding of the search fragment's layout (fragment_search) and its loading overlay. */
public final class SearchBinding {
    private final View root;
    public final TvRecyclerView movieList;
    public final TvRecyclerView secondaryList;
    public final LinearLayout panelLayout;
    public final ImageView posterView;
    public final TextView headerView;
    public final TextView titleView;
    public final TextView emptyView;
    public final Loading loading;

    /** The loading overlay: its layout and the image whose background is the animation. */
    public static final class Loading {
        public final LinearLayout layout;
        public final ImageView background;

        Loading(View root) {
            layout = root.findViewById(R.id.search_loading_layout);
            background = root.findViewById(R.id.search_loading_image);
        }
    }

    private SearchBinding(View root) {
        this.root = root;
        movieList = root.findViewById(R.id.search_movie_list);
        secondaryList = root.findViewById(R.id.search_secondary_list);
        panelLayout = root.findViewById(R.id.search_panel_layout);
        posterView = root.findViewById(R.id.search_poster_view);
        headerView = root.findViewById(R.id.search_header_view);
        titleView = root.findViewById(R.id.search_title_view);
        emptyView = root.findViewById(R.id.search_empty_view);
        loading = new Loading(root);
    }

    public static SearchBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return new SearchBinding(inflater.inflate(R.layout.fragment_search, parent, attachToParent));
    }

    public View getRoot() {
        return root;
    }
}
