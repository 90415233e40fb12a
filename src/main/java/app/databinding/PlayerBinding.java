package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.media3.ui.PlayerView;
import androidx.recyclerview.widget.RecyclerView;

import com.dralera.client.R;
import com.dralera.client.ui.live.ChannelFocusRecyclerView;

/**
 * The views of layout kt_player_activity (ui.live.PlayerActivity): the player, the loading overlay and notices,
 * the channel panel (groups and channels), the live bottom menu with its monitors, and the VOD controls with
 * their menu entries and panels.
 */
public class PlayerBinding {
    public final FrameLayout root;
    public final PlayerView playerView;
    public final FrameLayout loadingOverlay;
    public final TextView titleText;
    public final TextView noticeText;
    public final TextView favoriteBubble;
    public final Button retryButton;
    public final LinearLayout channelPanel;
    public final RecyclerView categoryList;
    public final ChannelFocusRecyclerView channelList;
    public final LinearLayout bottomMenuRoot;
    public final TextView bottomPrograms;
    public final TextView networkSpeedText;
    public final TextView monitorTimeText;
    public final LinearLayout vodControls;
    public final TextView vodEpisodeEntry;
    public final TextView vodSpeedEntry;
    public final TextView vodRatioEntry;
    public final TextView vodAudioEntry;
    public final TextView vodSubtitleEntry;
    public final TextView vodSettingsEntry;
    public final TextView vodReportEntry;
    public final LinearLayout vodEpisodePanel;
    public final LinearLayout vodEpisodeExtraPanel;
    public final LinearLayout vodSpeedPanel;
    public final LinearLayout vodRatioPanel;
    public final LinearLayout vodAudioPanel;
    public final LinearLayout vodSubtitlePanel;
    public final LinearLayout vodSettingsPanel;
    public final LinearLayout vodReportPanel;
    // The EPG panel
    public final LinearLayout epgPanel;
    public final LinearLayout epgDateTabs;
    public final TextView epgStatus;
    public final RecyclerView epgProgramList;
    // The system notices' marquee
    public final TextView noticeMarquee;

    private PlayerBinding(View view) {
        root = (FrameLayout) view;
        playerView = view.findViewById(R.id.kt_player_view);
        loadingOverlay = view.findViewById(R.id.kt_player_loading_overlay);
        titleText = view.findViewById(R.id.kt_player_title_text);
        noticeText = view.findViewById(R.id.kt_player_notice_text);
        favoriteBubble = view.findViewById(R.id.kt_player_favorite_bubble);
        retryButton = view.findViewById(R.id.kt_player_retry_button);
        channelPanel = view.findViewById(R.id.kt_player_channel_panel);
        categoryList = view.findViewById(R.id.kt_player_category_list);
        channelList = view.findViewById(R.id.kt_player_channel_list);
        bottomMenuRoot = view.findViewById(R.id.kt_player_bottom_menu_root);
        bottomPrograms = view.findViewById(R.id.kt_player_bottom_programs);
        networkSpeedText = view.findViewById(R.id.kt_player_network_speed_text);
        monitorTimeText = view.findViewById(R.id.kt_player_monitor_time_text);
        vodControls = view.findViewById(R.id.kt_player_vod_controls);
        vodEpisodeEntry = view.findViewById(R.id.kt_vod_episode_entry);
        vodSpeedEntry = view.findViewById(R.id.kt_vod_speed_entry);
        vodRatioEntry = view.findViewById(R.id.kt_vod_ratio_entry);
        vodAudioEntry = view.findViewById(R.id.kt_vod_audio_entry);
        vodSubtitleEntry = view.findViewById(R.id.kt_vod_subtitle_entry);
        vodSettingsEntry = view.findViewById(R.id.kt_vod_settings_entry);
        vodReportEntry = view.findViewById(R.id.kt_vod_report_entry);
        vodEpisodePanel = view.findViewById(R.id.kt_vod_episode_panel);
        vodEpisodeExtraPanel = view.findViewById(R.id.kt_vod_episode_extra_panel);
        vodSpeedPanel = view.findViewById(R.id.kt_vod_speed_panel);
        vodRatioPanel = view.findViewById(R.id.kt_vod_ratio_panel);
        vodAudioPanel = view.findViewById(R.id.kt_vod_audio_panel);
        vodSubtitlePanel = view.findViewById(R.id.kt_vod_subtitle_panel);
        vodSettingsPanel = view.findViewById(R.id.kt_vod_settings_panel);
        vodReportPanel = view.findViewById(R.id.kt_vod_report_panel);
        epgPanel = view.findViewById(R.id.kt_player_epg_panel);
        epgDateTabs = view.findViewById(R.id.kt_player_epg_date_tabs);
        epgStatus = view.findViewById(R.id.kt_player_epg_status);
        epgProgramList = view.findViewById(R.id.kt_player_epg_program_list);
        noticeMarquee = view.findViewById(R.id.kt_player_notice_marquee);
    }

    public static PlayerBinding inflate(LayoutInflater inflater) {
        return new PlayerBinding(inflater.inflate(R.layout.kt_player_activity, null, false));
    }

    public static PlayerBinding bind(View view) {
        return new PlayerBinding(view);
    }

    public FrameLayout getRoot() {
        return root;
    }
}
