package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.huishi.auxc.view.MarqueeText;
import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.pelsatro.global.mobile.R;

/**
 * The views of layout main, the home of Box360Activity and IptvProActivity. The two screens name
 * the same views differently (movieListView / groupList, menuBinding / menu ...): both names are
 * bound to the one view.
 */
public class MainBinding {
    private final View root;
    public final ImageView backgroundView, background;
    public final TextView userNameText, aliasText, daysText, dayText, accountText, deviceIdText;
    public final TextView versionText, ipText, statusText, timeText;
    public final ImageView signalIcon;
    public final View settingsButton, serverButton, playerView, playerContainer, progressView, progressLayout;
    public final TvRecyclerView movieListView, groupList;
    public final Menu menuBinding, menu;
    public final Notice noticeBinding, marquee;
    public final Info infoBinding, info;
    public final Progress progressBinding, progress;

    /** The menu: search, three groups and history, each with its caption. */
    public static class Menu {
        public final View searchButton, groupButton2, groupButton3, groupButton4, historyButton;
        public final View groupTwoButton, groupThreeButton, groupFourButton;
        public final TextView captionOne, captionTwo, captionThree, captionFour, captionFive;
        public final TextView searchLabel, groupTwoLabel, groupThreeLabel, groupFourLabel, historyLabel;

        Menu(View root) {
            searchButton = root.findViewById(R.id.search_button);
            groupButton2 = groupTwoButton = root.findViewById(R.id.group_button2);
            groupButton3 = groupThreeButton = root.findViewById(R.id.group_button3);
            groupButton4 = groupFourButton = root.findViewById(R.id.group_button4);
            historyButton = root.findViewById(R.id.history_button);
            captionOne = searchLabel = root.findViewById(R.id.menu_caption1);
            captionTwo = groupTwoLabel = root.findViewById(R.id.menu_caption2);
            captionThree = groupThreeLabel = root.findViewById(R.id.menu_caption3);
            captionFour = groupFourLabel = root.findViewById(R.id.menu_caption4);
            captionFive = historyLabel = root.findViewById(R.id.menu_caption5);
        }
    }

    /** The scrolling notice line. */
    public static class Notice {
        public final MarqueeText noticeText, marqueeText;

        Notice(View root) {
            noticeText = marqueeText = root.findViewById(R.id.main_notice);
        }
    }

    /** The info line. */
    public static class Info {
        public final TextView infoText;

        Info(View root) {
            infoText = root.findViewById(R.id.main_info);
        }
    }

    /** The update download progress. */
    public static class Progress {
        public final RoundCornerProgressBar progressBar;
        public final TextView progressText;

        Progress(View root) {
            progressBar = root.findViewById(R.id.main_progress_bar);
            progressText = root.findViewById(R.id.main_progress_text);
        }
    }

    private MainBinding(View root) {
        this.root = root;
        backgroundView = background = root.findViewById(R.id.main_background);
        userNameText = aliasText = root.findViewById(R.id.main_user_name);
        daysText = dayText = root.findViewById(R.id.main_days);
        accountText = deviceIdText = root.findViewById(R.id.main_account);
        versionText = root.findViewById(R.id.main_version);
        ipText = root.findViewById(R.id.main_ip);
        statusText = timeText = root.findViewById(R.id.main_status_text);
        signalIcon = root.findViewById(R.id.main_signal);
        settingsButton = serverButton = root.findViewById(R.id.settings_button);
        playerView = playerContainer = root.findViewById(R.id.player_view);
        progressView = progressLayout = root.findViewById(R.id.main_progress);
        movieListView = groupList = root.findViewById(R.id.main_group_list);
        menuBinding = menu = new Menu(root);
        noticeBinding = marquee = new Notice(root);
        infoBinding = info = new Info(root);
        progressBinding = progress = new Progress(root);
    }

    public static MainBinding inflate(LayoutInflater inflater) {
        return new MainBinding(inflater.inflate(R.layout.main, null, false));
    }

    public View getRoot() {
        return root;
    }
}
