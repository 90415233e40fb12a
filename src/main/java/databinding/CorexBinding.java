package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.huishi.auxc.view.MarqueeText;
import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.pelsatro.global.mobile.R;

/** The views of layout corex, the home of CorexActivity. */
public class CorexBinding {
    private final View root;
    public final TvRecyclerView movieGroupList;
    public final View playerView, statusView, downloadProgressView;
    public final ImageView signalIcon;
    public final TextView clockText, userNameText, dayText, noticeText, deviceIdText, versionText;
    public final MenuLayout menuLayout;
    public final MarqueeLayout marqueeLayout;
    public final AccountLayout accountLayout;
    public final ProgressBinding progressBinding;

    /** The menu: live, VOD, catch-up, history and search, each with its caption. */
    public static class MenuLayout {
        public final View liveView, vodView, catchUpView, historyView, searchView;
        public final TextView liveLabel, vodLabel, catchUpLabel, historyLabel, moreLabel;

        MenuLayout(View root) {
            liveView = root.findViewById(R.id.live_view);
            vodView = root.findViewById(R.id.vod_view);
            catchUpView = root.findViewById(R.id.catch_up_view);
            historyView = root.findViewById(R.id.history_view);
            searchView = root.findViewById(R.id.search_view);
            liveLabel = root.findViewById(R.id.corex_live_label);
            vodLabel = root.findViewById(R.id.corex_vod_label);
            catchUpLabel = root.findViewById(R.id.corex_catch_up_label);
            historyLabel = root.findViewById(R.id.corex_history_label);
            moreLabel = root.findViewById(R.id.corex_more_label);
        }
    }

    /** The scrolling notice line. */
    public static class MarqueeLayout {
        public final MarqueeText marqueeText;

        MarqueeLayout(View root) {
            marqueeText = root.findViewById(R.id.corex_marquee);
        }
    }

    /** The account line. */
    public static class AccountLayout {
        public final TextView accountText;

        AccountLayout(View root) {
            accountText = root.findViewById(R.id.corex_account);
        }
    }

    private CorexBinding(View root) {
        this.root = root;
        movieGroupList = root.findViewById(R.id.corex_group_list);
        playerView = root.findViewById(R.id.player_view);
        statusView = root.findViewById(R.id.corex_status);
        downloadProgressView = root.findViewById(R.id.corex_progress);
        signalIcon = root.findViewById(R.id.corex_signal);
        clockText = root.findViewById(R.id.corex_clock);
        userNameText = root.findViewById(R.id.corex_user_name);
        dayText = root.findViewById(R.id.corex_days);
        noticeText = root.findViewById(R.id.corex_notice);
        deviceIdText = root.findViewById(R.id.corex_device_id);
        versionText = root.findViewById(R.id.corex_version);
        menuLayout = new MenuLayout(root);
        marqueeLayout = new MarqueeLayout(root);
        accountLayout = new AccountLayout(root);
        progressBinding = new ProgressBinding(root);
    }

    public static CorexBinding inflate(LayoutInflater inflater) {
        return new CorexBinding(inflater.inflate(R.layout.corex, null, false));
    }

    public View getRoot() {
        return root;
    }
}
