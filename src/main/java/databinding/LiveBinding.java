package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.owen.tvrecyclerview.widget.VRecyclerview;
import com.pelsatro.global.mobile.R;
import com.pelsatro.goddess.publics.exo.video.PlayerExoView;

/**
 * The views of layout live: the container and its player (the homes' live fragment), the channel
 * sections (app/fragment LiveFragment).
 */
public class LiveBinding {
    private final View root;
    public final FrameLayout container;
    public final PlayerExoView playerView;
    public final VRecyclerview sectionList;

    private LiveBinding(View root) {
        this.root = root;
        container = root.findViewById(R.id.live_container);
        playerView = root.findViewById(R.id.live_player_view);
        sectionList = root.findViewById(R.id.live_section_list);
    }

    public static LiveBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        return new LiveBinding(inflater.inflate(R.layout.live, parent, attach));
    }

    public View getRoot() {
        return root;
    }
}
