package com.pelsatro.goddess.publics.exo.video;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlaybackException;

import com.pelsatro.global.mobile.R;
import com.pelsatro.goddess.live.bean.Channel;
import com.pelsatro.goddess.live.bean.ChannelGroup;
import com.pelsatro.goddess.live.bean.EpgList;
import com.pelsatro.goddess.vod.model.Movie;
import com.pelsatro.goddess.vod.model.RecMovie;
import com.pelsatro.goddess.vod.model.SingleSet;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The controls laid over {@link PlayerExoView}: title bar, progress bar, a side list (live
 * channels, catch-up channels, episodes, programmes, search results), channel banner, number
 * entry, loading and message texts, and a settings menu (display mode, problem report, recharge,
 * channel refresh, exit). It reads the player's state through {@link #setPlayer} and tells the
 * player view what the user did through its {@link ControlCallback}.
 */
public class HsPlayerControlView extends FrameLayout {

    /** Display modes, by PlayerView resize mode (fit, fixed width, fixed height, fill, zoom). */
    public static final String[] SCREEN_MODE_NAMES = {"Fit", "Fit width", "Fit height", "Fill", "Zoom"};

    private static final int PAGE_SIZE = 10;
    private static final long HIDE_DELAY = 5000;
    private static final long NUMBER_DELAY = 2000;
    private static final long SEEK_STEP = 10000;
    private static final String ACTION_REFRESH_CHANNEL = "com.pelsatro.refresh.channel.receiver";

    /** What the user did, for the player view. */
    public interface ControlCallback {
        void onChannelSelected(Channel channel, boolean fromLabel);

        void onChannelNumber(String number);

        void onMovieSelected(Movie movie);

        void onPlayListSelected(List movies, int vodType, int backIndex, int pos);

        void onItemClick(List movies, int index);

        void onDownloadSchedule();

        void onPlayStateChanged(int state);

        void onRefreshChannels();

        void onReloadChannels();

        void onExit();

        void onPlayError(ExoPlaybackException error);

        void onVideoSizeChanged(int width, int height);

        void onVoiceCommand(String text);

        void onRecharge();

        void onStopBills();

        void onNextEpisode();

        void onFeedback(String feedbackText);

        void onResizeModeChanged(int modeIndex);
    }

    /** What the side list shows. */
    private enum ListMode { NONE, LIVE, BACK, EPISODES, PROGRAMMES, SEARCH }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private ControlCallback callback;
    private ExoVideoPlayer player;
    private boolean controlsEnabled = true;

    private TextView titleView;
    private View topBar;
    private View bottomBar;
    private SeekBar progressBar;
    private TextView timeText;
    private ListView sideList;
    private View loadingView;
    private TextView messageText;
    private TextView bannerText;
    private TextView numberText;

    private ListMode listMode = ListMode.NONE;
    private final List<Object> listItems = new ArrayList<>();
    private final SideAdapter sideAdapter = new SideAdapter();
    private List<ChannelGroup> channelGroups = new ArrayList<>();
    private List controlList = new ArrayList();
    private int videoType = 0;
    private int groupPosition = 0;
    private int channelPosition = 0;
    private int nowPage = 1;
    private int index = 0;
    private int replayGroupPos = 0;
    private int resizeMode = 0;
    private SingleSet singleSet;
    private final StringBuilder typedNumber = new StringBuilder();
    private BroadcastReceiver refreshReceiver;

    private final Runnable hideBars = new Runnable() {
        @Override
        public void run() {
            topBar.setVisibility(GONE);
            bottomBar.setVisibility(GONE);
            bannerText.setVisibility(GONE);
        }
    };
    private final Runnable hideList = new Runnable() {
        @Override
        public void run() {
            hideMenu();
        }
    };
    private final Runnable numberDone = new Runnable() {
        @Override
        public void run() {
            String number = typedNumber.toString();
            typedNumber.setLength(0);
            numberText.setVisibility(GONE);
            if (callback != null && !number.isEmpty()) {
                callback.onChannelNumber(number);
            }
        }
    };
    private final Runnable progressTick = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            handler.postDelayed(this, 1000);
        }
    };
    private Runnable probationEnd;

    private final PlaybackEventListener playerEvents = new PlaybackEventListener() {
        @Override
        public void onPlaybackState(int playbackState) {
            onPlaybackStateChanged(playbackState);
        }

        @Override
        public void onPlayerError(ExoPlaybackException error, int playbackState) {
            loadingView.setVisibility(GONE);
            if (callback != null) {
                callback.onPlayError(error);
            }
        }

        @Override
        public void onVideoSizeChanged(int width, int height) {
            if (callback != null) {
                callback.onVideoSizeChanged(width, height);
            }
        }
    };

    public HsPlayerControlView(Context context) {
        this(context, null);
    }

    public HsPlayerControlView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HsPlayerControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.live_player_control, this, true);
        titleView = findViewById(R.id.tv_control_title);
        topBar = findViewById(R.id.ll_control_top);
        bottomBar = findViewById(R.id.ll_control_bottom);
        progressBar = findViewById(R.id.sb_control_progress);
        timeText = findViewById(R.id.tv_control_time);
        sideList = findViewById(R.id.lv_control_list);
        loadingView = findViewById(R.id.pb_control_loading);
        messageText = findViewById(R.id.tv_control_message);
        bannerText = findViewById(R.id.tv_control_banner);
        numberText = findViewById(R.id.tv_control_number);
        sideList.setAdapter(sideAdapter);
        sideList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onListItemClick(position);
            }
        });
        setFocusable(true);
        setFocusableInTouchMode(true);
        registerReceivers();
    }

    private void registerReceivers() {
        refreshReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (callback != null && controlsEnabled) {
                    callback.onRefreshChannels();
                }
            }
        };
        LocalBroadcastManager.getInstance(getContext().getApplicationContext())
                .registerReceiver(refreshReceiver, new IntentFilter(ACTION_REFRESH_CHANNEL));
    }

    public void unregisterReceivers() {
        if (refreshReceiver != null) {
            LocalBroadcastManager.getInstance(getContext().getApplicationContext()).unregisterReceiver(refreshReceiver);
            refreshReceiver = null;
        }
    }

    public void setOnItemClickListener(ControlCallback callback) {
        this.callback = callback;
    }

    /** Follows this player's state, position and errors. */
    public void setPlayer(ExoVideoPlayer player) {
        this.player = player;
        player.setListener(playerEvents);
        handler.removeCallbacks(progressTick);
        handler.post(progressTick);
    }

    public void releaseControl() {
        handler.removeCallbacksAndMessages(null);
        if (player != null) {
            player.setListener(null);
            player = null;
        }
    }

    /** With controls off, keys and channel refreshes are left to the screen that holds the player. */
    public void setControlsEnabled(boolean enabled) {
        controlsEnabled = enabled;
    }

    public Context getActivityContext() {
        Context context = getContext();
        while (context instanceof ContextWrapper && !(context instanceof android.app.Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public long getCurrentPosition() {
        return player == null ? 0 : player.getCurrentPosition();
    }

    public long getDuration() {
        return player == null ? 0 : player.getDuration();
    }

    public int getPlaybackState() {
        return player == null ? Player.STATE_IDLE : player.getPlaybackState();
    }

    /** Shows the loading sign while buffering and tells the player view the new state. */
    public void onPlaybackStateChanged(int state) {
        loadingView.setVisibility(state == Player.STATE_BUFFERING ? VISIBLE : GONE);
        if (state == Player.STATE_READY) {
            messageText.setVisibility(GONE);
        }
        if (callback != null) {
            callback.onPlayStateChanged(state);
        }
    }

    public void onPlayKey() {
        if (player != null) {
            player.play();
        }
        showBars();
    }

    public void onPauseKey() {
        if (player != null) {
            player.pause();
        }
        showBars();
    }

    /** Moves the position by {@code delta} ms (not in live TV). */
    public void seekRelative(long delta) {
        if (player == null || videoType == 0) {
            return;
        }
        long target = Math.max(0, player.getCurrentPosition() + delta);
        long duration = player.getDuration();
        if (duration > 0) {
            target = Math.min(target, duration);
        }
        player.seekTo(target);
        showBars();
    }

    /** Opens or closes the side list of the current mode. */
    public void onLiveTypeClick() {
        if (sideList.getVisibility() == VISIBLE) {
            hideMenu();
        } else {
            showList();
        }
    }

    public void onNextClick() {
        if (callback != null) {
            callback.onNextEpisode();
        }
    }

    public void raiseVolume() {
        adjustVolume(AudioManager.ADJUST_RAISE);
    }

    public void lowerVolume() {
        adjustVolume(AudioManager.ADJUST_LOWER);
    }

    private void adjustVolume(int direction) {
        AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, direction, AudioManager.FLAG_SHOW_UI);
        }
    }

    public boolean isControlVisible() {
        return topBar.getVisibility() == VISIBLE || sideList.getVisibility() == VISIBLE;
    }

    public void hideMenu() {
        handler.removeCallbacks(hideList);
        sideList.setVisibility(GONE);
        requestFocus();
    }

    /** Live TV: the channel groups; the list shows the channels of the current group. */
    public void setLive(List groups) {
        channelGroups = groups == null ? new ArrayList<ChannelGroup>() : groups;
        videoType = 0;
        setListMode(ListMode.LIVE);
    }

    /** Catch-up: the channel groups with catch-up. */
    public void setBack(List groups) {
        channelGroups = groups == null ? new ArrayList<ChannelGroup>() : groups;
        setListMode(ListMode.BACK);
    }

    /** Back to live TV after catch-up or on-demand playback. */
    public void restartLive() {
        if (videoType == 0) {
            setListMode(ListMode.LIVE);
        }
    }

    /** Episodes (on demand) or catch-up programmes; picking one plays it. */
    public void setControlList(List list, int videoType) {
        controlList = list == null ? new ArrayList() : list;
        this.videoType = videoType;
        setListMode(ListMode.EPISODES);
    }

    /** Programmes of the live channel; the one on air is marked with ▶. */
    public void setEpgList(List<EpgList> epgLists, String serverTime) {
        listItems.clear();
        if (epgLists != null) {
            listItems.addAll(epgLists);
        }
        listMode = ListMode.PROGRAMMES;
        sideAdapter.notifyDataSetChanged();
    }

    /** Search results; null clears them while a search runs. */
    public void setSearchList(List movies) {
        listMode = ListMode.SEARCH;
        listItems.clear();
        if (movies != null) {
            listItems.addAll(movies);
        }
        sideAdapter.notifyDataSetChanged();
    }

    /** Recommended films for a spoken search; picking one opens it. */
    public void showRecMovie(RecMovie recMovie) {
        List<Movie> movies = recMovie == null || recMovie.getMovies() == null
                ? null : recMovie.getMovies().getMovieList();
        if (movies == null || movies.isEmpty()) {
            showNoData();
            return;
        }
        setSearchList(movies);
        showList();
    }

    public void setGroupPosition(int groupPosition) {
        this.groupPosition = groupPosition;
        if (listMode == ListMode.LIVE || listMode == ListMode.BACK) {
            fillChannels();
        }
    }

    public void setChannelPosition(int channelPosition) {
        this.channelPosition = channelPosition;
        sideList.setSelection(channelPosition);
    }

    public void setNowPage(int page) {
        nowPage = page;
    }

    /** Scrolls the list to a page (from 0). */
    public void selectPage(int page) {
        int position = Math.max(0, page) * PAGE_SIZE;
        if (position < listItems.size()) {
            sideList.setSelection(Math.max(position, Math.min(channelPosition, listItems.size() - 1)));
        }
    }

    public void setIndex(int index) {
        this.index = index;
        if (listMode == ListMode.EPISODES && index >= 0 && index < listItems.size()) {
            sideList.setSelection(index);
        }
    }

    public void setReplayGroupPos(int replayGroupPos) {
        this.replayGroupPos = replayGroupPos;
    }

    /** The episode playing and where it starts (ms). */
    public void setSingleSet(SingleSet singleSet, long position) {
        this.singleSet = singleSet;
        if (singleSet != null && singleSet.getName() != null) {
            titleView.setText(singleSet.getName());
        }
        showBars();
    }

    /** Whether the current channel group is locked with a password (kept with a saved channel). */
    public boolean getGroupPassword() {
        if (groupPosition >= 0 && groupPosition < channelGroups.size()) {
            return !TextUtils.isEmpty(channelGroups.get(groupPosition).getGroupPassword());
        }
        return false;
    }

    /** Shows the channel's number and name for a few seconds. */
    public void showChannel(Channel channel) {
        int number = channel.getChannelNumber();
        bannerText.setText(String.format(Locale.ENGLISH, "%03d  %s", number,
                channel.getName() == null ? "" : channel.getName()));
        bannerText.setVisibility(VISIBLE);
        handler.removeCallbacks(hideBars);
        handler.postDelayed(hideBars, HIDE_DELAY);
    }

    /** A channel is being switched to: loading until it plays. */
    public void prepareChannel() {
        messageText.setVisibility(GONE);
        showLoading();
    }

    public void showLoading() {
        loadingView.setVisibility(VISIBLE);
    }

    public void showNoData() {
        loadingView.setVisibility(GONE);
        showMessage(getContext().getString(R.string.prompt_not_data));
    }

    /**
     * A trial package: shows its text, and when its seconds are over stops the playback and tells
     * the player view.
     */
    public void showProbation(String text, int seconds) {
        if (!TextUtils.isEmpty(text)) {
            showMessage(text);
        }
        if (probationEnd != null) {
            handler.removeCallbacks(probationEnd);
        }
        probationEnd = new Runnable() {
            @Override
            public void run() {
                if (player != null) {
                    player.stopPlay();
                }
                if (!TextUtils.isEmpty(text)) {
                    showMessage(text);
                }
                if (callback != null) {
                    callback.onStopBills();
                }
            }
        };
        handler.postDelayed(probationEnd, seconds * 1000L);
    }

    public void setProbationVisible(boolean visible) {
        if (!visible) {
            if (probationEnd != null) {
                handler.removeCallbacks(probationEnd);
                probationEnd = null;
            }
            messageText.setVisibility(GONE);
        } else {
            messageText.setVisibility(VISIBLE);
        }
    }

    private void showMessage(String text) {
        messageText.setText(text);
        messageText.setVisibility(VISIBLE);
    }

    private void showBars() {
        topBar.setVisibility(VISIBLE);
        bottomBar.setVisibility(videoType == 0 ? GONE : VISIBLE);
        updateProgress();
        handler.removeCallbacks(hideBars);
        handler.postDelayed(hideBars, HIDE_DELAY);
    }

    private void updateProgress() {
        if (player == null) {
            return;
        }
        long duration = player.getDuration();
        long position = player.getCurrentPosition();
        if (duration > 0) {
            progressBar.setMax((int) (duration / 1000));
            progressBar.setProgress((int) (position / 1000));
        }
        timeText.setText(formatTime(position) + " / " + formatTime(Math.max(duration, 0)));
    }

    private static String formatTime(long ms) {
        long seconds = ms / 1000;
        return String.format(Locale.ENGLISH, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    private void setListMode(ListMode mode) {
        listMode = mode;
        listItems.clear();
        if (mode == ListMode.LIVE || mode == ListMode.BACK) {
            fillChannels();
            return;
        }
        if (mode == ListMode.EPISODES) {
            listItems.addAll(controlList);
        }
        sideAdapter.notifyDataSetChanged();
    }

    private void fillChannels() {
        listItems.clear();
        if (groupPosition >= 0 && groupPosition < channelGroups.size()) {
            List<Channel> channels = channelGroups.get(groupPosition).getList();
            if (channels != null) {
                listItems.addAll(channels);
            }
        }
        sideAdapter.notifyDataSetChanged();
    }

    private void showList() {
        if (listMode == ListMode.NONE) {
            setListMode(videoType == 0 ? ListMode.LIVE : ListMode.EPISODES);
        }
        sideList.setVisibility(VISIBLE);
        int selected = listMode == ListMode.EPISODES ? index : channelPosition;
        if (selected >= 0 && selected < listItems.size()) {
            sideList.setSelection(selected);
        }
        sideList.requestFocus();
        handler.removeCallbacks(hideList);
        handler.postDelayed(hideList, HIDE_DELAY * 3);
    }

    private void onListItemClick(int position) {
        if (callback == null || position < 0 || position >= listItems.size()) {
            return;
        }
        Object item = listItems.get(position);
        switch (listMode) {
            case LIVE:
            case BACK:
                channelPosition = position;
                nowPage = position / PAGE_SIZE + 1;
                callback.onChannelSelected((Channel) item, true);
                break;
            case EPISODES:
                index = position;
                callback.onItemClick(controlList, position);
                break;
            case SEARCH:
                callback.onMovieSelected((Movie) item);
                break;
            default:
                break;
        }
        hideMenu();
    }

    /** Channel up / down in live TV, within the current group. */
    private void stepChannel(int delta) {
        if (channelGroups.isEmpty() || groupPosition >= channelGroups.size()) {
            return;
        }
        List<Channel> channels = channelGroups.get(groupPosition).getList();
        if (channels == null || channels.isEmpty()) {
            return;
        }
        channelPosition = (channelPosition + delta + channels.size()) % channels.size();
        nowPage = channelPosition / PAGE_SIZE + 1;
        callback.onChannelSelected(channels.get(channelPosition), true);
    }

    /** Display mode, problem report, recharge, channel refresh, exit. */
    private void showSettingsMenu() {
        final String[] items = {
                getContext().getString(R.string.live_menu_screen) + ": " + SCREEN_MODE_NAMES[resizeMode],
                getContext().getString(R.string.live_menu_feedback),
                getContext().getString(R.string.live_menu_recharge),
                getContext().getString(R.string.live_menu_refresh),
                getContext().getString(R.string.live_menu_exit)};
        new AlertDialog.Builder(getActivityContext())
                .setItems(items, (dialog, which) -> {
                    dialog.dismiss();
                    if (callback == null) {
                        return;
                    }
                    if (which == 0) {
                        resizeMode = (resizeMode + 1) % SCREEN_MODE_NAMES.length;
                        callback.onResizeModeChanged(resizeMode);
                    } else if (which == 1) {
                        showFeedbackMenu();
                    } else if (which == 2) {
                        callback.onRecharge();
                    } else if (which == 3) {
                        callback.onReloadChannels();
                    } else {
                        callback.onExit();
                    }
                })
                .show();
    }

    private void showFeedbackMenu() {
        String[] entries = getResources().getStringArray(R.array.feedback_types);
        final String[] texts = new String[entries.length];
        for (int i = 0; i < entries.length; i++) {
            texts[i] = entries[i].substring(entries[i].indexOf('|') + 1);
        }
        new AlertDialog.Builder(getActivityContext())
                .setItems(texts, (dialog, which) -> {
                    dialog.dismiss();
                    if (callback != null) {
                        callback.onFeedback(texts[which]);
                    }
                })
                .show();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (!controlsEnabled || event.getAction() != KeyEvent.ACTION_DOWN) {
            return super.dispatchKeyEvent(event);
        }
        int keyCode = event.getKeyCode();
        boolean listShown = sideList.getVisibility() == VISIBLE;
        if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9 && videoType == 0) {
            typedNumber.append(keyCode - KeyEvent.KEYCODE_0);
            numberText.setText(typedNumber);
            numberText.setVisibility(VISIBLE);
            handler.removeCallbacks(numberDone);
            handler.postDelayed(numberDone, NUMBER_DELAY);
            return true;
        }
        if (listShown) {
            handler.removeCallbacks(hideList);
            handler.postDelayed(hideList, HIDE_DELAY * 3);
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                hideMenu();
                return true;
            }
            return super.dispatchKeyEvent(event);
        }
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                onLiveTypeClick();
                return true;
            case KeyEvent.KEYCODE_DPAD_UP:
                if (videoType == 0) {
                    stepChannel(-1);
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                if (videoType == 0) {
                    stepChannel(1);
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                if (videoType != 0) {
                    seekRelative(-SEEK_STEP);
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (videoType != 0) {
                    seekRelative(SEEK_STEP);
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_MENU:
                showSettingsMenu();
                return true;
            case KeyEvent.KEYCODE_GUIDE:
            case KeyEvent.KEYCODE_INFO:
                if (callback != null) {
                    callback.onDownloadSchedule();
                }
                return true;
            default:
                break;
        }
        return super.dispatchKeyEvent(event);
    }

    private class SideAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return listItems.size();
        }

        @Override
        public Object getItem(int position) {
            return listItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_slide_row, parent, false);
            }
            TextView numberView = convertView.findViewById(R.id.tv_slide_number);
            TextView nameView = convertView.findViewById(R.id.tv_slide_name);
            Object item = listItems.get(position);
            String number = "";
            String name = "";
            boolean marked = false;
            if (item instanceof Channel) {
                Channel channel = (Channel) item;
                number = String.format(Locale.ENGLISH, "%03d", channel.getChannelNumber());
                name = channel.getName();
                marked = position == channelPosition;
            } else if (item instanceof SingleSet) {
                SingleSet set = (SingleSet) item;
                number = set.getStartTime() != null ? set.getStartTime() : String.valueOf(position + 1);
                name = set.getName() != null ? set.getName() : set.getTitle();
                marked = position == index;
            } else if (item instanceof EpgList) {
                EpgList programme = (EpgList) item;
                number = programme.getStartTime();
                name = programme.getName();
            } else if (item instanceof Movie) {
                name = ((Movie) item).getName();
            }
            numberView.setText(number);
            nameView.setText(name == null ? "" : name);
            nameView.setSelected(marked);
            return convertView;
        }
    }
}
