/*
 * Plays live channels, VOD episode lists and replay lists in one PlayerView, with videoType 0, 1
 * or 2 picking the branch in most methods. Input arrives from HsPlayerControlView through
 * controlListener, from media keys, from voice text in handleCommand, and from the view model's
 * ChannelSelectionListener. A live pick runs playChannel, then server time, then channel info,
 * then playStreamUrl. An episode pick runs playMovieAt or refreshPlayback, then playStreamUrl,
 * which checks the user's package for the type and then plays the URL directly, resolves it in
 * fetchPlayUrl, or sends a switch command to a local server and plays the .ts it serves; every
 * stream that starts goes through startPlayback. VOD progress is saved to HistoryRepository and
 * the live channel to LocalStorage, while static package-level helpers let the loader and callback
 * classes reach private state.
 */
package com.pelsatro.goddess.publics.exo.video;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.media3.common.C;
import androidx.media3.common.Format;
import androidx.media3.common.Player;
import androidx.media3.common.util.UnstableApi;
import androidx.media3.exoplayer.ExoPlaybackException;
import androidx.media3.exoplayer.source.TrackGroupArray;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;
import androidx.media3.exoplayer.trackselection.MappingTrackSelector;
import androidx.media3.ui.CaptionStyleCompat;
import androidx.media3.ui.PlayerView;
import androidx.media3.ui.SubtitleView;

import com.pelsatro.goddess.publics.servers.UserManager;

import app.listener.ChannelListener;

import com.pelsatro.goddess.NetworkResponse.ApiResponse;
import com.pelsatro.goddess.NetworkResponse.BackgroundCallback;
import com.pelsatro.goddess.NetworkResponse.NetworkExecutor;
import com.pelsatro.goddess.NetworkResponse.NetworkObserver;
import com.pelsatro.goddess.launcher.HSLoginActivity;
import com.pelsatro.goddess.live.activity.RechargeActivity;
import com.pelsatro.goddess.live.bean.AboutUs;
import com.pelsatro.goddess.live.bean.Channel;
import com.pelsatro.goddess.live.bean.ChannelGroup;
import com.pelsatro.goddess.live.bean.ChannelInfo;
import com.pelsatro.goddess.live.bean.Epg;
import com.pelsatro.goddess.live.bean.FipsBean;
import com.pelsatro.goddess.live.bean.Page;
import com.pelsatro.goddess.live.bean.UserBean;
import com.pelsatro.goddess.live.bean.UserDataBean;
import com.pelsatro.goddess.live.servers.ForceTvChecker;
import com.pelsatro.goddess.live.viewModel.LiveBillsViewModel;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.track.TrackInfo;
import com.pelsatro.goddess.publics.view.base.IVideoView;
import com.pelsatro.goddess.publics.view.dialog.BurnDialog;
import com.pelsatro.goddess.vod.model.History;
import com.pelsatro.goddess.vod.model.Movie;
import com.pelsatro.goddess.vod.model.MovieInfo;
import com.pelsatro.goddess.vod.model.RecMovie;
import com.pelsatro.goddess.vod.model.SingleSet;
import com.huishi.auxc.assist.helperSharedPreferences;

import config.CommonUtils;

import util.DateUtils;

import repository.HistoryRepository;

import http.HttpLoader;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import issue.IssueRequest;
import issue.IssueService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.res2.LayoutRes;
import app.res2.ResourceIds;
import app.res2.StringRes;

import time.TimeData;

import sign.SignBuilder;

import app.storage.LocalStorage;

import app.timesync.TimeListener;

import helper.ActivityProvider;
import util.ToastUtil;

import util.DateUtil;
import util.Logger;
import util.NumberUtils;

@UnstableApi
public class PlayerExoView extends PlayerView {
    /**
     * Null after releasePlayer until prepareMediaPlayer builds a new one; startPlayback does
     * nothing while it is null.
     */
    private ExoVideoPlayer mediaPlayer;
    private LiveBillsViewModel viewModel;
    private IVideoView videoView;
    private Context context;
    private String channelKey;
    /**
     * Holds ChannelGroup elements from observeBills; the startup fallback and loadChannelGroups
     * both read the group at index 1.
     */
    private List channelGroups = new ArrayList<>();
    private HsPlayerControlView controlView;
    private long playbackPosition;
    /**
     * filmId is the id sent in the switch command and also names the .ts file played afterwards;
     * playUrl is the last URL given to the player, replayed on errors and sent with feedback;
     * streamUrl is the last URL given to playStreamUrl, retried by fetchPlayUrl; server, when set,
     * replaces the fips address in buildPlayParams and is cleared before every new pick.
     */
    private String filmId,playUrl,streamUrl,server = null;
    private String movieId = "null";
    private PlaybackListener playerListener;
    /** The live screen's listener, see {@link PlayerListener}. */
    private PlayerListener livePlayerListener;
    private Channel channel;
    /**
     * 0 live channel, 1 VOD episode list, 2 replay list; -1 until a screen sets it.
     */
    private int videoType = -1;
    /**
     * Index into movieList of the item playing; the next and previous handlers wrap it around the
     * list ends.
     */
    private int movieIndex = 0;
    /**
     * columnId and vodId are set by playStreamUrl from the matched package and go into the sign
     * key and the columnid and vodid parameters.
     */
    private int columnId = 0;
    private int vodId = 0;
    private TextView titleView;
    private List movieList;
    private boolean started = false;
    private int bufferCount = 0;
    private SingleSet currentSet;
    private History history;
    private String tvNumber, title;
    /**
     * Holds an id rather than a time: the history id, a replay value or a channel id, depending on
     * the path, and is sent as replayId with feedback.
     */
    private int replayTime;
    private UserBean userBean;
    /**
     * Read once from LocalStorage in initMediaPlayer; 1 renders into the inner IVideoView and
     * sends live HTTP URLs through fetchPlayUrl, any other value uses the plain player.
     */
    private int decodeType = 0;
    private int pageIndex = 1;
    /**
     * Consecutive fetchPlayUrl failures; reset to 0 on every READY state.
     */
    private int errorCount = 0;
    public PlayerExoView(Context context) {
        this(context, null);
    }

    /**
     * Bridge from HsPlayerControlView back into this view; setupPlayList, restoreHistory and both
     * channel loaders install it, and destroyPlayer removes it.
     */
    private HsPlayerControlView.ControlCallback controlListener = new HsPlayerControlView.ControlCallback() {
        @Override
        public void onChannelSelected(Channel channel, boolean fromLabel) {
            Logger.info("--------------------3"+fromLabel);
            playChannel(channel, fromLabel);
        }

        @Override
        public void onChannelNumber(String number) {
            videoType = 0;
            playChannelNumber(number);
        }

        @Override
        public void onMovieSelected(Movie movie) {
            loadMovieInfo(movie);
        }

        @Override
        public void onPlayListSelected(List movies, int vodType, int backIndex,int pos) {
            // setupPlayList only stores the list and index; refreshPlayback then resolves the URL
            // at backIndex and starts it.
            setupPlayList(movies, vodType, backIndex,pos);
            refreshPlayback();
        }

        @Override
        public void onItemClick(List movies, int index) {
            movieList = movies;
            // A replay item whose start time lies in the future cannot be played yet, so the tap
            // only shows a toast.
            if (videoType == 2){
                SingleSet singleSet = (SingleSet)movieList.get(index);
                String time = singleSet.getStartTime();
                if (DateUtils.isTimeAfterNow(time)){
                    ToastUtil.showText(TVApplication.getAppResources()
                            .getString(StringRes.replay_not_started));
                    return ;
                }
            }
            Logger.debug("onItemClick");
            playMovieAt(index);
        }

        @Override
        public void onDownloadSchedule() {
            refreshBills();
        }

        @Override
        public void onPlayStateChanged(int state) {
            Logger.info("播放成功：" + state);
            if (livePlayerListener != null) {
                livePlayerListener.onStateChanged(state);
            }
            // Resetting here means the fetchPlayUrl limit counts only failures in a row since the
            // last successful start.
            if (state == Player.STATE_READY){
                controlView.selectPage(pageIndex - 1);
                errorCount = 0;
            }

            // VOD progress is written on every state change, so history keeps the latest position
            // reached.
            if (videoType == 1){
                saveHistory();
            }
        }

        @Override
        public void onRefreshChannels() {
            refreshChannels();
        }

        @Override
        public void onReloadChannels() {
            if (videoType == 2){
                loadChannelGroups(false,null);
            }else{
                loadLiveChannels(null,-1);
            }

        }


        @Override
        public void onExit() {

            finishActivity();
        }

        @Override
        public void onPlayError(ExoPlaybackException error) {
            // While the live screen's listener is set it owns recovery, and nothing below runs.
            if (livePlayerListener != null) {
                livePlayerListener.onError();
                return;
            }
            Logger.error("播放错误码:"+error.errorCode+",错误信息:"+error.getMessage());

            // Kept so that a VOD restart through startPlayback can seek back to where the error
            // hit.
            playbackPosition = controlView.getCurrentPosition();

            // Live: a channel without a password reloads the channel list, which restores the
            // saved or default channel and plays it; a password channel is not retried. Other
            // types replay the last URL.
            if (videoType == 0){
                Logger.error("频道是否有密码:"+channel.getChannelPassword());
                if (TextUtils.isEmpty(channel.getChannelPassword())){
                    loadLiveChannels(null,-1);
                }
            }else {
                startPlayback(playUrl);
            }

            Logger.info("PlayerExoview"+"---error.type:"+error.errorCode);
        }

        @Override
        public void onVideoSizeChanged(int width, int height) {
            Logger.info("mVideoWidth:" + width+",mVideoHeight:" + height);
        }

        @Override
        public void onVoiceCommand(String text) {
            Logger.info("-------" + text);
            handleCommand(text);
        }

        @Override
        public void onRecharge() {
            startRecharge();
        }

        @Override
        public void onStopBills() {
            stopLiveBills();
        }

        @Override
        public void onNextEpisode() {
            Logger.info("下一集");
            playNextEpisode();
        }

        @Override
        public void onFeedback(String feedbackText) {
            submitFeedback(feedbackText);
        }

        @Override
        public void onResizeModeChanged(int modeIndex) {
            setResizeModeValue(modeIndex);
        }
    };
    /**
     * Time string from the last fetchServerTime in playChannel; handed to the control view
     * together with the EPG list.
     */
    private String serverTime = null;
    private boolean fromUser = false;
    /**
     * Count of repeated searches kept by RecMovieCallback; handleCommand sets it to 0 before a new
     * search.
     */
    private int retryCount = 0;
    public PlayerExoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All three constructors end here; initialize needs an activity reachable from this context,
     * because the view model is scoped to it.
     */
    public PlayerExoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initialize(context);
    }

    /**
     * Package-private static bridges that let MovieInfoLoader, RecMovieLoader and their callbacks
     * read and call private members of a given view.
     */
    static LiveBillsViewModel getViewModel(PlayerExoView view) {
        return view.viewModel;
    }

    static HsPlayerControlView getControlView(PlayerExoView view) {
        return view.controlView;
    }

    static int getRetryCount(PlayerExoView view) {
        return view.retryCount;
    }

    static void setRetryCount(PlayerExoView view, int count) {
        view.retryCount = count;
    }

    static void forwardLoadRecMovies(PlayerExoView view, String text) {
        view.loadRecMovies(text);
    }

    static void forwardShowRecMovie(PlayerExoView view, RecMovie recMovie) {
        view.showRecMovie(recMovie);
    }

    static void forwardApplyMovieInfo(PlayerExoView view, MovieInfo movieInfo, Movie movie) {
        view.applyMovieInfo(movieInfo, movie);
    }

    /**
     * What the live screen hears from the player: state changes (Player.STATE_*) and errors. While
     * one is set, the live screen handles errors itself (it re-sends the channel command).
     */
    public interface PlayerListener {
        void onStateChanged(int playbackState);

        void onError();
    }

    /**
     * Only the state callback acts, saving VOD history; errors are logged and size changes
     * ignored.
     */
    private final class PlaybackListener implements PlaybackEventListener {

        @Override
        public void onPlaybackState(int playbackState) {

            Logger.debug("---------" + playbackState);
            if (videoType == 1) {
                saveHistory();
            }
        }

        @Override
        public void onPlayerError(ExoPlaybackException error,int errorCode) {
            Logger.error("-----播放器码--ExoPlaybackException-error--"+errorCode);
        }

        @Override
        public void onVideoSizeChanged(int videoWidth, int videoHeight) {

        }

    }

    public void setPlayerListener(PlayerListener playerListener) {
        this.livePlayerListener = playerListener;
        // The live screen has its own channel menu and keys, so the player's controls step aside.
        controlView.setControlsEnabled(playerListener == null);
    }

    /** Makes the player ready for {@link #play}; a player that exists already is kept. */
    public void init(Context context) {
        prepareMediaPlayer(context);
    }

    /** Plays a stream URL from the given position (ms). */
    public void play(int position, String url) {
        // A live channel (type 0): no episode list, as the live screens' resetVideoType(0) sets.
        videoType = 0;
        playbackPosition = position;
        startPlayback(url);
    }

    /** Stops the stream; the player stays ready for the next one. */
    public void stop() {
        stopPlayer();
    }

    /** Stops and frees the player, when the screen goes. */
    public void release() {
        destroyPlayer();
    }

    /** Applies a display mode (PlayerView resize mode, see HsPlayerControlView.SCREEN_MODE_NAMES). */
    public void setScreenMode(int mode) {
        setResizeModeValue(mode);
    }

    /**
     * Null while the player is released.
     */
    public DefaultTrackSelector getTrackSelector() {
        return mediaPlayer == null ? null : mediaPlayer.getTrackSelector();
    }

    /** The audio tracks of the stream playing, each with its renderer and group index. */
    public List<TrackInfo> getTracks() {
        DefaultTrackSelector trackSelector = getTrackSelector();
        if (trackSelector == null) {
            // Returns null rather than an empty list when there is no player or no mapping yet, so
            // callers must check for null.
            return null;
        }
        MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
        if (mappedTrackInfo == null) {
            return null;
        }
        List<TrackInfo> tracks = new ArrayList<>();
        for (int renderer = 0; renderer < mappedTrackInfo.getRendererCount(); renderer++) {
            // Only audio renderers are listed; the group index counts within that renderer.
            if (mappedTrackInfo.getRendererType(renderer) != C.TRACK_TYPE_AUDIO) {
                continue;
            }
            TrackGroupArray groups = mappedTrackInfo.getTrackGroups(renderer);
            for (int group = 0; group < groups.length; group++) {
                Format format = groups.get(group).getFormat(0);
                // The label wins over the language, and a track with neither gets a running number
                // from the list size, e.g. a third audio group with no label or language after two
                // listed tracks becomes "Track 3".
                String name = format.label != null ? format.label
                        : format.language != null ? format.language : "Track " + (tracks.size() + 1);
                tracks.add(new TrackInfo(name, renderer, group));
            }
        }
        return tracks;
    }

    /**
     * Mirrors the view model's group, channel and page positions into the control view, and plays
     * a channel it reports as chosen, except in replay mode (type 2).
     */
    private class ChannelSelectionListener implements ChannelListener {
        @Override
        public void onChannelPositionChanged(int channelPos) {
            Logger.info("channelPosition:" + channelPos);
            controlView.setChannelPosition(channelPos);
        }

        @Override
        public void onGroupPositionChanged(int groupPos) {
            Logger.info("groupPosition:" + groupPos);
            controlView.setGroupPosition(groupPos);
        }

        @Override
        public void onChannelChosen(Channel channel) {
            Logger.info("成功了:" + channel.getChannelNumber());
            if (videoType == 2){
                return ;
            }
            playChannel(channel, true);


        }

        @Override
        public void onChannelNumber(int number) {
            Logger.info("page:" + number);
            controlView.setNowPage(number);
        }
    }

    public void stopPlayer() {

        Logger.info("stop");
        if (mediaPlayer != null) {
            mediaPlayer.stopPlay();
        }
    }

    /**
     * 摧毁播放器核心，回收内存
     */
    public void destroyPlayer() {
        // The order matters: history and the password-channel record are written while videoType,
        // channel and the control view's position are still intact, and only then are the controls
        // released and the player freed.
        Logger.info("onDestroy");
        TVApplication.setPageSize(videoType);
        setVisibility(GONE);
        saveHistory();
        clearPasswordRecord();
        if (controlView != null) {
            controlView.releaseControl();
            controlView.setOnItemClickListener(null);
            controlView.unregisterReceivers();
        }
        stopPlayer();
        releasePlayer();


    }
    /**
     * 清除有密码频道的播放记录
     */
    public void clearPasswordRecord() {
        // A password channel's saved record is removed so that the next start does not restore it;
        // getHistory drops such a record the same way.
        if (videoType == 0 && channel != null){
            Logger.debug("清除播放有密码的频道记录"+channel.getChannelPassword());
            if (!TextUtils.isEmpty(channel.getChannelPassword())) {
                LocalStorage.getInstance(TVApplication.getInstance())
                        .removeKey(channelKey);
            }
        }

    }

    public void releasePlayer() {
        Logger.info("release");
        if (mediaPlayer != null) {
            // Clearing the field is what lets prepareMediaPlayer build a fresh player later.
            mediaPlayer.release();
            mediaPlayer = null;

        }
    }

    public void setControlsEnabled(boolean enabled) {
        controlView.setControlsEnabled(enabled);
    }

    public void prepareMediaPlayer(Context context) {
        // channelKey is refreshed even when the player is kept; a new player follows the same
        // decodeType rule as initMediaPlayer, using the value read at construction.
        channelKey = LocalStorage.getDataApp();
        if (mediaPlayer != null) return;
        if (decodeType == 1) {
            videoView.setVisibility(VISIBLE);
            mediaPlayer = new ExoVideoPlayer(TVApplication.getInstance(),true,videoView);
        }else{
            videoView.setVisibility(GONE);
            mediaPlayer = new ExoVideoPlayer(TVApplication.getInstance());
        }
    }

    public void setupPlayList(List list, int videoType, int movieIndex,int replayGroupPos) {
        movieList = list;
        this.videoType = videoType;
        this.movieIndex = movieIndex;
        setControlList(list);
        controlView.setReplayGroupPos(replayGroupPos);
        controlView.setOnItemClickListener(controlListener);
        // For live lists no index is pushed to the control view.
        if (this.videoType != 0) {
            controlView.setIndex(this.movieIndex);
        }
    }
    public void playMiniWindow(String source) {
        Logger.info("小播放器");
        playChannelNumber(source);
    }

    public void setBackList(Channel channel) {
        // On a phone without HDMI nothing is played here; otherwise the channel is looked up by
        // its number.
        if (!CommonUtils.supportsHdmi(context) && CommonUtils.hasPhoneFeature(context)){
            Logger.info("进入手机模式:");
            return;
        }
        Logger.info("进入电视模式:");
        playChannelNumber(channel.getChannelNumber()+"");

    }

    public void restoreHistory(History history, int type) {
        // Loads list, index, position, title and ids from a history record and wires the controls,
        // but starts nothing; refreshPlayback has to follow, as applyMovieInfo does.
        this.history = history;
        List list = history.getSingleSets();
        movieList = list;
        videoType = type;
        setControlList(list);
        movieIndex = history.getFiguer();
        playbackPosition = history.getCurrentPosition();
        title = history.getMovieName();
        Logger.debug("----mTitle:" + title + ",MOVIE_INDEX:" + movieIndex);
        replayTime = history.getId();
        movieId = history.getEId();
        controlView.setOnItemClickListener(controlListener
        );

        if (videoType != 0) {
            controlView.setIndex(movieIndex);
        }
        Logger.debug("PlayerExoView--mCurrent:" + playbackPosition);
    }


    public void setVideoType(int videoType) {
        // Changing the type also restarts live mode in the control view.
        this.videoType = videoType;
        controlView.restartLive();
    }

    /** Same as {@link #setVideoType} (the VOD player's name for it). */
    public void resetVideoType(int videoType) {
        setVideoType(videoType);
    }

    public void refreshPlayback() {


        // Resolves the URL of movieList at movieIndex and passes it to playStreamUrl. movieList
        // must already be set by setupPlayList or restoreHistory. For a live or empty list the URL
        // stays null and is passed on as null.
        String url = null;
        this.server = null;
        if (movieList.size() > 0) {
            Logger.debug("PlayerExoView--VIDEO_TYPE:"+videoType);

            if (videoType == 1) {

                SingleSet singleSet = (SingleSet) movieList.get(movieIndex);
                filmId = singleSet.getFilmId();
                // A set without a filmId is played through its channel URL, with its own socket as
                // server instead of the package's fips address.
                if (this.filmId == null){
                    this.filmId = singleSet.getChannelUrl();
                    this.server = singleSet.getSocket();
                }
                url = singleSet.getAddress();
                tvNumber = singleSet.getTitle();
                Logger.debug("PlayerExoView--mTVNumber:" +tvNumber);
                setCurrentSet(singleSet);
            }
            if (videoType == 2) {
                SingleSet singleSet = (SingleSet) movieList.get(movieIndex);
                Logger.debug("PlayerExoView--getReplay:" + singleSet.getReplay()+",getChannelId():"+singleSet.getChannelId());
                // If both fields are non-zero, the channel-id branch below runs second and
                // overwrites url, filmId, tvNumber and replayTime.
                if (singleSet.getReplay() != 0) {
                    url = singleSet.getAddress();
                    filmId = url;
                    tvNumber = singleSet.getStartTime();
                    replayTime = (int)singleSet.getReplay();
                }
                if (singleSet.getChannelId() != 0) {
                    url = singleSet.getFilmId();
                    filmId = url;
                    tvNumber = DateUtil.formatTime(singleSet.getStart());
                    replayTime = singleSet.getChannelId();

                }
                title = singleSet.getName();
                Logger.debug("PlayerExoView--mTitle:" + title + ",mTVNumber:" + tvNumber);
                LocalStorage.setChannelId(singleSet.getId());
                // When neither field was set there is nothing to play; the channel id has already
                // been stored by then.
                if (url == null) return;

            }


        }

        playStreamUrl(url);
    }

    private void initialize(Context context) {

        // PlayerView's own controller is turned off because HsPlayerControlView handles the UI.
        // The order matters: initView inflates the layout and builds the player, and
        // registerChannelListener needs the view model from initViewModel.
        playerListener = new PlaybackListener();
        setUseController(false);
        setControllerHideDuringAds(false);
        setControllerHideOnTouch(false);
        setKeepScreenOn(true);
        initView(context);
        initViewModel();
        registerChannelListener();
    }

    private void initViewModel() {
        // Scoped to the hosting activity, so anything else in that activity asking for
        // LiveBillsViewModel gets this same instance.
        viewModel = new ViewModelProvider(ActivityProvider.getActivity(context)).get(LiveBillsViewModel.class);
        channelKey = LocalStorage.getDataApp();
    }

    private void registerChannelListener() {
        viewModel.setListener(new ChannelSelectionListener());
    }

    private int getLayoutId() {
        return LayoutRes.player_exo_view;
    }

    /** The IVideoView the layout added; the player itself may carry the id video_view (Main2Activity). */
    private IVideoView findInnerVideoView() {
        // Only the subtrees of direct children are searched, and a match counts only if it
        // implements IVideoView; otherwise the result is null.
        for (int i = 0; i < getChildCount(); i++) {
            android.view.View view = getChildAt(i).findViewById(ResourceIds.video_view);
            if (view instanceof IVideoView) {
                return (IVideoView) view;
            }
        }
        return null;
    }

    private void initView(Context context) {
        Logger.info("初始化initView"
        );
        LayoutInflater.from(context).inflate(getLayoutId(), this);
        controlView = this.findViewById(ResourceIds.control_view
        );
        // The controls take key focus, and the video surface is made unfocusable so that it does
        // not take keys from them.
        controlView.setFocusable(true);
        controlView.requestFocus();
        videoView = findInnerVideoView();

        videoView.setFocusable(false);

        titleView = (TextView) this.findViewById(ResourceIds.title_text);

        SubtitleView subtitleView = getSubtitleView();
        if (subtitleView != null) {
            // Embedded styles and sizes are ignored, so captions draw as white text on a
            // transparent background and window; the edge-type slot gets Color.TRANSPARENT, which
            // is 0, meaning no edge.
            subtitleView.setApplyEmbeddedStyles(false);
            subtitleView.setApplyEmbeddedFontSizes(false);
            subtitleView.setStyle(new CaptionStyleCompat(Color.WHITE, Color.TRANSPARENT, Color.TRANSPARENT, Color.TRANSPARENT, Color.BLACK, Typeface.DEFAULT));
        }

        initMediaPlayer();
    }

    private void initMediaPlayer() {

        Logger.info("初始化播放器"
        );
        decodeType = LocalStorage.getDecodeHs();
        Logger.info("解码："+decodeType);
        // With 1 the inner IVideoView is shown and the player renders into it; otherwise the view
        // is hidden and the player is built without it.
        if (decodeType == 1) {
            videoView.setVisibility(VISIBLE);
            mediaPlayer = new ExoVideoPlayer(TVApplication.getInstance(),true,videoView);
        }else{
            videoView.setVisibility(GONE);
            mediaPlayer = new ExoVideoPlayer(TVApplication.getInstance());
        }
    }

    public boolean isControlVisible() {
        if (controlView != null) {
            return controlView.isControlVisible();
        }
        return false;
    }

    public void setResizeModeValue(int resizeMode) {
        // Both the PlayerView and the inner IVideoView get the mode, so whichever one is rendering
        // follows it.
        this.setResizeMode(resizeMode);
        videoView.setResizeMode(resizeMode);
        requestLayout();
        invalidate();
        Logger.info("切换屏比例");
    }

    public void applyEpg(Epg epg) {
        Logger.info("处理EPG数据和播放串码");
        // Only a response with code "2000" is applied; any other code, or a null epg, leaves the
        // EPG list unchanged.
        if (epg != null && epg.getCode().equals("2000")) {
            Logger.info("获取epg成功");
            controlView.setEpgList(epg.getEpgLists(), serverTime);

        }
    }

    @Override
    public boolean dispatchMediaKeyEvent(KeyEvent event) {
        // F2 skips all handling. Fast-forward and rewind act on every down event, repeats
        // included, while next, previous, play and pause act only on the first press; every event
        // still goes on to PlayerView afterwards.
        int keyCode = event.getKeyCode();
        Logger.info("keyCode" + keyCode);
        if (keyCode == KeyEvent.KEYCODE_F2) {
            return super.dispatchMediaKeyEvent(event);
        }
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD) {
                Logger.info("下一集");
                playNextEpisode();
            } else if (keyCode == KeyEvent.KEYCODE_MEDIA_REWIND) {
                Logger.info("上一集");
                playPrevEpisode();
            } else if (event.getRepeatCount() == 0) {
                if (keyCode == KeyEvent.KEYCODE_MEDIA_NEXT) {
                    Logger.info("NEXT");
                    playNextEpisode();
                } else if (keyCode == KeyEvent.KEYCODE_MEDIA_PREVIOUS) {
                    Logger.info("PREVIOUS");
                    playPrevEpisode();
                } else if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY) {
                    controlView.onPlayKey();
                } else if (keyCode == KeyEvent.KEYCODE_MEDIA_PAUSE) {
                    controlView.onPauseKey();
                }
            }
        }
        return super.dispatchMediaKeyEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Logger.info("onKeyDown" + keyCode);
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.info("onPause mediaPlayerImp:" + mediaPlayer);
        if (mediaPlayer != null) {
            mediaPlayer.pausePlayback();

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.info("onResume");

        if (mediaPlayer != null) {
            mediaPlayer.play();
        }

    }

    private void playChannelNumber(String number) {
        viewModel.downloadByUrl(number);
    }

    private void handleCommand(String input) {

        // Text containing EXECUTE is split on # and each token is matched against fixed spoken
        // command words, where the first match acts and returns. Thirty-second seeks (30000 ms)
        // are allowed only outside live mode. Text with no matching command falls through to three
        // checks: a region source opens login, digits-only text picks a channel by number, and
        // anything else becomes a programme-name search.
        String text = CommonUtils.convertText(input);
        Logger.info("===========" + text);
        if (text.contains("EXECUTE")) {
            String[] strings = text.split("#");


            for (String s : strings) {
                if (s.equals("暂停") || s.equals("播放")) {
                    controlView.onPlaybackStateChanged(controlView.getPlaybackState());
                    return;
                }
                if (videoType != 0){
                    if (s.equals("快进")) {
                        controlView.seekRelative(30000L);
                        return;
                    }
                    if (s.equals("快退")) {

                        controlView.seekRelative(-30000L);
                        return;
                    }
                }

                if (s.equals("上一集")) {
                    controlView.onLiveTypeClick();

                    return ;
                }
                if (s.equals("下一集")) {
                    controlView.onNextClick();
                    return ;
                }

                if (s.equals("退出播放")) {
                    finishActivity();
                    return ;
                }
                if (s.equals("声音大一点")) {
                    controlView.raiseVolume();
                    return ;
                }
                if (s.equals("声音小一点")) {
                    controlView.lowerVolume();
                    return ;
                }

            }
        }

        String deCode = LocalStorage.getTypeApp();

        // For a region source the voice text goes to the login screen and this player closes.
        if (TVApplication.getInstance().isRegionSource(deCode)) {
            launchLogin(text);
            return;
        }

        if (CommonUtils.isDigits(text)) {
            loadLiveChannels(text,-1);
            return;
        }
        viewModel.getBillsByName(text)
                .subscribe(new NetworkObserver<String>() {
                    @Override
                    public void onNext(String result) {
                        Logger.debug("查询节目"+result);
                        // With no programme found by that name, digits pulled out of the text pick
                        // a channel; when NumberUtils.isInvalid rejects them, a movie search
                        // starts with the retry count reset.
                        if (result == null|| "null".contentEquals(result)){
                            String singe = CommonUtils.extractDigits(text);
                            Logger.info("-------语音数字----"+singe);
                           if (NumberUtils.isInvalid(singe)){
                               retryCount = 0;
                                loadRecMovies(text);
                            }else{
                                loadLiveChannels(singe,-1);
                           }

                        }else{
                            loadLiveChannels(result,-1);
                        }
                    }

                    @Override
                    public void onComplete() {
                        Logger.debug("查询节目");
                    }

                    @Override
                    public void handleError(ApiResponse.ErrorInfo error) {
                        Logger.error("查询节目错误");
                        ToastUtil.showResource(StringRes.query_failed
                        );
                    }
                });
    }


    private void refreshBills() {
        viewModel.downloadSchedule();
    }

    private void refreshChannels() {
        viewModel.downloadDefault();
    }

    private void stopLiveBills() {
        viewModel.stopBills();
    }

    private void fetchChannelInfo(TimeData timeData) {
        // Requests info for the current channel with the server time and the page total; on
        // success applyChannelInfo plays its address and saves the live record.
        viewModel.loadHistory(timeData, channel.getCId(), TVApplication.getPageTotal(), new NetworkObserver<ChannelInfo>() {

            @Override
            public void onNext(ChannelInfo info) {
                Logger.debug(info.toString());
                applyChannelInfo(info);
            }

            @Override
            public void handleError(ApiResponse.ErrorInfo error) {
                Logger.info("获得epg---onError:" + error.message);
            }
        });
    }

    private void applyChannelInfo(ChannelInfo info) {
        // Only code "2000" starts playback; other codes are dropped without a message.
        if (info.getCode().equals("2000")) {
            playStreamUrl(info.getInfo().getAddress());
            saveHistory();
        }
    }

    private void fetchEpg(TimeData timeData) {
        viewModel.loadBills(timeData, channel.getCId(), TVApplication.getPageTotal(), new NetworkObserver<Epg>() {

            @Override
            public void onNext(Epg data) {
                Logger.info("获得epg");
                applyEpg(data);
            }

            @Override
            public void handleError(ApiResponse.ErrorInfo error) {
                Logger.info("获得epg---onError");
            }
        });
    }

    private void sendCommand(Map<String, String> params) {
        // Builds a switch_chan request off the main thread from buildPlayParams' map, packing mac,
        // playkey, username, channel, column, vod and key into one $-separated userid value. When
        // ForceTvChecker reports the server reachable, the stream is played from the same local
        // server as filmId plus ".ts", so filmId must still hold the requested id when the result
        // arrives.
        if (params == null) {
            return;
        }
        NetworkExecutor.execute(new BackgroundCallback<Boolean>() {
            @Override
            public Boolean doInBackground() {

                String baseUrl = "http://127.0.0.1:9906/cmd.xml?cmd=" + params.get("cmd") + "&id="
                        + params.get("filmid") + "&server=" + params.get("server") + "&link="
                        + params.get("link") + "&userid=" + "$mac=" + params.get("mac") + "$"
                        + "playkey=" + params.get("playkey") + "$username=" + params.get("username")
                        + "$channelid=" + params.get("channelid") + "$columnid=" + params.get("columnid")
                        + "$vodid=" + params.get("vodid") + "$key=" + params.get("key");
                ForceTvChecker forceTvChecker = new ForceTvChecker();
                return forceTvChecker.isForceTvReachable(baseUrl);
            }

            @Override
            public void onResult(Boolean reachable) {
                // When the server is not reachable the current playback is left as it is, with no
                // retry and no message.
                if (reachable) {
                    Logger.info("--------------拉流成功开始播放------------------------");
                    String url = "http://127.0.0.1:9906/" + filmId + ".ts";
                    startPlayback(url);
                }
            }

        });

    }



    public void loadChannelGroups(boolean isPlay, final Channel channel) {
        // Fills the replay-side menu (setBack) with the groups. With isPlay set, the given channel
        // is searched by number in group 1 and the control view moves to it, so channel must be
        // non-null and a group at index 1 must exist.
        controlView.hideMenu();
        viewModel.observeBills(true)
                 .subscribe(new Observer<List>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(List channelGroups) {
                        Logger.debug("成功" + channelGroups.size());
                        PlayerExoView.this.channelGroups = channelGroups;
                        controlView.setBack(channelGroups);
                        controlView.setOnItemClickListener(controlListener);
                        if (isPlay) {
                            List<Channel> channelGroup = ((ChannelGroup) PlayerExoView.this.channelGroups.get(1)).getList();
                            for (int i = 0; channelGroup.size() > i; i++) {
                                if (channel.getChannelNumber() == channelGroup.get(i).getChannelNumber()) {
                                    controlView.setGroupPosition(1);
                                    controlView.setChannelPosition(i);
                                    break;
                                }
                            }

                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.error("错误" + e);
                    }

                    @Override
                    public void onComplete() {
                        Logger.debug("完成");
                    }
                });
    }

    /**
     * 加载直播频道
     */

    public void loadLiveChannels(String num, int selectedPos) {


        // Switches to live mode and fills the live menu. With num set, the channel is looked up by
        // number. Otherwise, when more than one group exists, selectedPos -1 restores the saved
        // channel or falls back to group 1's first channel on page 1, and any other value takes
        // the first channel of that group. The page goes to the control view before playChannel
        // starts.
        videoType = 0;
        controlView.hideMenu();
       viewModel.observeBills(true)
                .subscribe(new Observer<List>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(List channelGroups) {
                Logger.debug("成功" + channelGroups.size());
                PlayerExoView.this.channelGroups = channelGroups;
                controlView.setLive(channelGroups);
                controlView.setOnItemClickListener(controlListener);
                if (num != null) {
                    playChannelNumber(num);
                }else{
                    if (channelGroups.size() > 1) {
                        Logger.debug("------------第一次启动---------------" + channel);
                        if (selectedPos == -1){
                            // videoType was set to 0 above, so getHistory takes its live branch
                            // here; it also sets the channel field and applies the saved page.
                            channel = getHistory();
                            if (channel == null) {
                                channel = ((ChannelGroup) channelGroups.get(1)).getList().get(0);

                                Page page = new Page();
                                page.setPage(1);
                                page.setPosition(0);
                                page.setGroupPosition(1);
                                channel.setPage(page);
                            }
                        }else{
                            Logger.debug("position:"+selectedPos);
                            channel = ((ChannelGroup) channelGroups.get(selectedPos)).getList().get(0);
                            // When that first channel and its group both carry a password, group
                            // 1's first channel is used instead.
                            if (channel.getChannelPassword() != null && ((ChannelGroup) channelGroups.get(selectedPos)).getGroupPassword() != null){
                                channel = ((ChannelGroup) channelGroups.get(1)).getList().get(0);

                            }
                            Page page = new Page();
                            page.setPage(1);
                            page.setPosition(0);
                            page.setGroupPosition(selectedPos);
                            channel.setPage(page);
                        }

                        applyChannelPage();
                        playChannel(channel, true);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                Logger.error("错误" + e);
                // Every load error tries again after 3 s through reloadPlayer, with no limit on
                // attempts.
                reloadPlayer();
            }

            @Override
            public void onComplete() {
                Logger.debug("完成");
            }
        });
    }

    private void applyChannelPage() {
        // A stored page of 0 is shown as page 1; group and channel positions are copied unchanged.
        // The channel field must be set.
        Page page = channel.getPage();
        if (page != null) {
            Logger.info("page:" + page.getPage());
            Logger.info("GroupPosition:" + page.getGroupPosition());
            Logger.info("channelPosition:" + page.getPosition());
            if (page.getPage() == 0) {
                controlView.setNowPage(1);
            } else {
                controlView.setNowPage(page.getPage());
            }
            controlView.setGroupPosition(page.getGroupPosition());
            controlView.setChannelPosition(page.getPosition());
        }
    }

    private void scheduleNextEpisode() {
        // Debounce: each call cancels any pending run and waits 1000 ms, so quick presses move
        // movieIndex several times but play only once, e.g. three quick "next" presses from index
        // 2 in a five-item list go 3, 4, then wrap to 0, and only index 0 is played.
        Logger.info("下一个");
        cancelNextEpisode();
        postDelayed(nextEpisodeTask, 1000);
    }

    private void cancelNextEpisode() {
        removeCallbacks(nextEpisodeTask);
    }

    Runnable nextEpisodeTask = new Runnable() {
        @Override
        public void run() {
            Logger.info("到这里");
            // The index is read when the task runs, not when it was posted.
            playMovieAt(movieIndex);
        }
    };

    private void playStreamUrl(final String url) {
        // Gate in front of every stream. It finds the user's package for the current type (combo
        // type 1 for VOD, 2 for replay, 0 for live), sets columnId and vodId for the sign key, and
        // shows or hides the probation notice. A URL already on the local server goes to
        // sendCommand. An HTTP URL plays directly only for live with decodeType 0 and is otherwise
        // resolved by fetchPlayUrl. Anything else, null included, goes to sendCommand.
        streamUrl = url;
        UserBean usersBean = TVApplication.getUserBean();
        userBean = usersBean;
        // Without any package data the method returns silently, without the no-package dialog.
        if (usersBean.getUserData() == null){
            return;
        }
        UserDataBean currentCombo = null;
        for (UserDataBean combo : usersBean.getUserData()) {
            Logger.info(usersBean);
            if (combo.getComboType() == 1 && 1 == videoType) {
                columnId = 431;
                vodId = 486;
                Logger.info("点播套餐");
                currentCombo = combo;
                break;
            }
            if (combo.getComboType() == 2 && 2 == videoType) {
                columnId = 431;
                vodId = 486;
                Logger.info("回看套餐");
                currentCombo = combo;
                break;
            }
            if (combo.getComboType() == 0 && videoType == 0) {
                columnId = 100;
                // Live uses the channel's CId as vodId, so channel must be set before a live URL
                // reaches this point.
                vodId = channel.getCId();
                Logger.info("直播套餐");
                currentCombo = combo;
                break;
            }
        }
        // No package matches this type: a dialog that closes itself after 5 s takes the place of
        // playback.
        if (currentCombo == null){
            showMessageDialog(getResources().getString(StringRes.no_package));
            return ;
        }
        if (currentCombo.getProbationType() == 1){
            Logger.info("----时间---"+currentCombo.getProbationTime());
            controlView.showProbation(currentCombo.getProbationText(),currentCombo.getProbationTime());
        }else{
            controlView.setProbationVisible(false);
        }

        Logger.info("--------是m3u8------------" + url);
        // Such a URL is not played as it is; a fresh switch command is sent instead.
        if (url != null&& url.contains("http://127.0.0.1:9906")) {
            sendCommand(buildPlayParams(currentCombo));
            return;
        }

        if (CommonUtils.isHttpUrl(url)) {
            Logger.info("--------是m3u8-----------MEDIA-" + decodeType+"是否直播:"+videoType);
            if (videoType == 0){
                if (decodeType == 0){
                    startPlayback(url);
                }else{
                    fetchPlayUrl(url);
                }
            }else{
                fetchPlayUrl(url);
            }
            return;
        }
        // For one fixed package name, a non-null force-URL message from AboutUs blocks playback
        // with a dialog whose confirm button closes the screen.
        if ("com.pelsatro.smart".equals(context.getPackageName())) {
            AboutUs aboutUs = TVApplication.getAboutUs();

            if (aboutUs.getIsForceUrl() != null){
                new BurnDialog(ActivityProvider.getActivityContext(context))
                        .setContentMessage(aboutUs.getIsForceUrl())
                        .setPositiveButton(StringRes.confirm
                                , new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        finishActivity();
                                    }
                                })
                        .builded();
                return ;
            }

        }
        sendCommand(buildPlayParams(currentCombo));


    }


    private void applyMovieInfo(MovieInfo movieInfo, Movie movie) {
        // Only the links of the first attribute become the episode list, and an empty link list
        // does nothing, not even showNoData. The stored history for the movie's EId is looked up:
        // a missing or nameless record is replaced by a new one starting at episode 0, while a
        // found one keeps its index and position but gets fresh links and ids. restoreHistory in
        // VOD mode and refreshPlayback then start playback.
        if (movieInfo == null) {
            controlView.showNoData();
            return;
        }
        if (movieInfo.getMovieAttrList().isEmpty()) {
            controlView.showNoData();
            return;
        }
        Logger.debug("标题：" + movie.getName());
        controlView.getTitleView().setText(movie.getName());
        List singleSets = movieInfo.getMovieAttrList().get(0).getLinks();
        if (!singleSets.isEmpty()) {
            HistoryRepository.getInstance(TVApplication.getInstance())
                    .findByEId(movie.getEId())
                    .subscribe(new Observer<History>() {

                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onError(Throwable e) {
                            Logger.error(e.getMessage());
                        }

                        @Override
                        public void onComplete() {
                        }

                        @Override
                        public void onNext(History record) {
                            history = record;
                            if (history == null || history.getMovieName() == null) {
                                history = new History();
                                history.setSingleSets(singleSets);
                                history.setMovieName(movie.getName());
                                Logger.debug("-=-==-=--==--==getMovieName:" + movie.getName());
                                history.setFiguer(0);
                                history.setDuration(0L);
                                history.setId(movie.getId());
                                history.setEId(movie.getEId());
                                history.setMovie(movie);
                            }else{
                                Logger.info("有历史播放---");
                                history.setSingleSets(singleSets);
                                history.setId(movie.getId());
                                history.setEId(movie.getEId());
                                history.setMovie(movie);

                            }
                            restoreHistory(history, 1);
                            refreshPlayback();
                        }
                    });
        }

    }

    private void loadMovieInfo(Movie movie) {
        // Server time comes first; MovieInfoLoader then requests the detail, and MovieInfoCallback
        // hands it to applyMovieInfo.
        viewModel.fetchServerTime(new MovieInfoLoader(this, movie));
    }

    private void loadRecMovies(String text) {
        // Clears the search results, then searches with the app's current page index once server
        // time is known; RecMovieCallback may call this again with the same text.
        controlView.setSearchList(null
        );
        int mPage = TVApplication.getPageIndex();
        viewModel.fetchServerTime(new RecMovieLoader(this, text, mPage
        ));
    }

    /**
     * 三秒后重新加载直播频道
     */
    private void reloadPlayer() {
        // The no-argument Handler binds to the calling thread's Looper, so this has to run on a
        // thread that has one.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Logger.info("-------------重新加载-------");
                loadLiveChannels(null,-1);
            }
        }, 3000);
    }

    private Channel getHistory() {
        // VOD: starts an asynchronous history load that fills index and position later, and
        // returns null at once. Live: returns the channel saved under channelKey and applies its
        // page, but deletes a saved password channel and returns null. Either live outcome also
        // overwrites the channel field. Any other type returns the current channel.
        if (1 == videoType) {
            loadHistory();
            return null;
        }
        if (videoType == 0) {
            if (channelGroups == null) {
                return null;
            }
            if (channelGroups.isEmpty()) {
                return null;
            }
            Channel savedChannel = LocalStorage.getInstance(TVApplication.getInstance()).getChannel(channelKey);
            channel = savedChannel;
            if (savedChannel == null) {
                return null;
            }
            if (!TextUtils.isEmpty(savedChannel.getChannelPassword())) {
                LocalStorage.getInstance(TVApplication.getInstance()).removeKey(channelKey);
                return null;
            }
            applyChannelPage();
        }
        return channel;
    }

    private void saveHistory() {
        if (1 == videoType) {
            // Position and duration are read from the control view, so this must run before
            // releaseControl, as destroyPlayer does.
            long currentPosition = controlView.getCurrentPosition();
            long duration = controlView.getDuration();
            Logger.info("历史记录:"+currentPosition+",Duration:"+controlView.getDuration()+",type:"+videoType);
            // Restricted sources keep no VOD history.
            if (TVApplication.getInstance().isRestrictedSource(channelKey)) {
                Logger.info("不记录播放"+channelKey);
                return;
            }
             History moviesRecord = history;
            if (moviesRecord != null) {
                moviesRecord.setFiguer(movieIndex);
                // Both values are cast from long to int; in milliseconds that holds up to about
                // 24.8 days (2^31 ms).
                moviesRecord.setDuration((int) duration);
                moviesRecord.setCurrentPosition((int) currentPosition);
                moviesRecord.setTvNumber(tvNumber);
                moviesRecord.setMovieName(title);
                moviesRecord.setDateTime(DateUtil.getDateTime());
                moviesRecord.setEId(movieId);
                // A record is written only once playback has moved past 0.
                if (currentPosition > 0) {
                    HistoryRepository.getInstance(TVApplication.getInstance())
                            .save(moviesRecord);
                }
            }
        } else if(videoType == 0){
            if (channel != null){
                    Logger.info("保存直播记录"+channelKey
                    );
                channel.setGroupPassword(controlView.getGroupPassword());
                    LocalStorage.getInstance(TVApplication.getInstance()).
                            saveChannel(channelKey, channel);
            }
        }
    }

    private void updateTitleUi() {
        Logger.info("zhe-------没更新吗updateUI----------" + videoType+",MOVIE_INDEX:"+movieIndex);
        // Lists with more than one item show the title plus the episode label, single items show
        // only the title, and live leaves the title alone.
        if (videoType != 0) {
                if (controlView != null) {

                    if (movieList.size() > 1) {
                        controlView.getTitleView().setText(title + "  " + tvNumber);

                    } else {
                        controlView.getTitleView().setText(title);
                    }

                    if (videoType != 0) {
                        controlView.setIndex(movieIndex);
                    }
                }
        }
    }

    private Map<String, String> buildPlayParams(UserDataBean currentCombo) {
        // Gathers the switch-command parameters. The fips address comes from the package's first
        // entry, or else from the user's first global entry, and a set-specific server overrides
        // both. The sign key covers mac, filmId, package id, columnId and vodId, so playStreamUrl
        // must have set those first.
        userBean = UserManager.getInstance().getUserBean();
        String macFromDb = LocalStorage.readMacFromSd();
        List<FipsBean> fips = currentCombo.getFips();
        FipsBean fipsBean;
        if (fips != null && !fips.isEmpty()){
            fipsBean = fips.get(0);
            Logger.info("套餐：fips");
        }else{
            // A package without fips entries needs at least one global entry on the user.
            fipsBean = (FipsBean) userBean.getFips().get(0);
            Logger.info("全局：fips");
        }


        String key = new SignBuilder().build(macFromDb,filmId,currentCombo.getComboId(),columnId,vodId);

        String username = helperSharedPreferences.readString("feature", TVApplication.getInstance());
        String playKey  = helperSharedPreferences.readString("comm_token",    TVApplication.getInstance());

        Map<String, String> params = new HashMap<>();
        params.put("filmid", filmId);
        params.put("cmd", "switch_chan");
        if (this.server != null){
            params.put("server", this.server);
        }else {
            params.put("server", fipsBean.getIp() + ":" + fipsBean.getPort());
        }

        params.put("link", "");
        params.put("mac", macFromDb);
        params.put("playkey", playKey);
        params.put("username", username);
        params.put("channelid", currentCombo.getComboId()+"");
        // The column id and package id are joined, e.g. columnId 431 with package id 7 gives
        // "431:7".
        params.put("columnid", columnId + ":" + currentCombo.getComboId());
        params.put("vodid", vodId+"");
        params.put("key", key);
        return params;
    }

    private void finishActivity() {
        // The player is torn down before the host activity finishes.
        destroyPlayer();
        ActivityProvider.getActivity(context).finish();
    }

    private void startPlayback(String url) {
            // Without a player this returns before playUrl is recorded.
            if (mediaPlayer == null) {
                return;
            }
            playUrl = url;
            mediaPlayer.playUrl(playUrl, this,videoType);
            mediaPlayer.play();
            Logger.info("开始播放VIDEO_TYPE=" + videoType);
            // Only VOD resumes at a saved position; other types start where the player puts them.
            if (videoType == 1 && playbackPosition > 0) {
                mediaPlayer.seekTo(playbackPosition);
            }
            updateTitleUi();

            // The control view is rebound to the player and the saved screen mode is applied again
            // for each new stream.
            controlView.setPlayer(mediaPlayer);
            setResizeModeValue(LocalStorage.getScreenType());
    }
    /**
     * 显示消息对话框，5秒后自动关闭
     *
     * @param message 消息内容
     */
    private void showMessageDialog(String message) {
        androidx.appcompat.app.AlertDialog dialog = new BurnDialog(controlView.getActivityContext())
                .setContentMessage(message, LayoutRes.dialog_message
                ).builded();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (dialog.isShowing()) dialog.dismiss();
            }
        }, 5000);
    }

    protected void launchLogin(String textParam) {
        // Starts login in a fresh task with the voice text as the "voice" extra, then closes this
        // player.
        Intent intent = new Intent(context, HSLoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        if (textParam != null) {
            intent.putExtra("voice", textParam);
        }
        ActivityProvider.getActivity(context).startActivity(intent);
        finishActivity();
    }

    private void playNextEpisode() {
        // Live mode ignores episode keys. The last index wraps to 0, e.g. in a three-item list
        // index 2 becomes 0.
        if (videoType == 0) {
            return;
        }
        if (movieList.size() - 1 == movieIndex) {
            movieIndex = 0;
        } else if (movieList.size() - 1 > movieIndex) {
            movieIndex++;
        } else {
            movieIndex++;
        }
        scheduleNextEpisode();
    }

    private void playPrevEpisode() {
        if (videoType == 0) {
            return;
        }
        // Index 0 wraps to the last item.
        if (movieIndex == 0) {
            movieIndex = movieList.size() - 1;
        } else {
            movieIndex--;
        }
        scheduleNextEpisode();
    }

    private void playMovieAt(int index) {


        // Plays item index from its start: position reset to 0 and server cleared. With decodeType
        // 1 the old stream is stopped first. VOD takes filmId (or the channel URL plus socket) and
        // the address. Replay refuses future items, prefers the address over filmId, and prefers
        // the start time over the formatted start.
        movieIndex = index;
        playbackPosition = 0;
        this.server = null;
        Logger.debug("MOVIE_INDEX:" + movieIndex);
        if (decodeType == 1) {
            if (mediaPlayer != null) {
                mediaPlayer.stopPlay();
            }
        }


        String url = null;
        if (movieList.size() > 0) {
            if (videoType == 1) {
                SingleSet singleSet = (SingleSet) movieList.get(movieIndex);
                filmId = singleSet.getFilmId();
                if (this.filmId == null){
                    this.filmId = singleSet.getChannelUrl();
                    this.server = singleSet.getSocket();
                }
                url = singleSet.getAddress();
                tvNumber = singleSet.getTitle();
                setCurrentSet(singleSet);
            }
            if (videoType == 2) {
                SingleSet singleSet = (SingleSet) movieList.get(movieIndex);
                String time = singleSet.getStartTime();
                if (DateUtils.isTimeAfterNow(time)){
                    return ;
                }

                if (singleSet.getAddress() == null){
                    url = singleSet.getFilmId();
                }else{
                    url = singleSet.getAddress();
                }
                filmId = url;
                if (singleSet.getStartTime() == null){
                    tvNumber = DateUtil.formatTime(singleSet.getStart());
                }else{
                    tvNumber = singleSet.getStartTime();
                }
                title = singleSet.getName();

                Logger.debug("---PlayerExoView-mTitle:" + title);
                LocalStorage.setChannelId(singleSet.getId());
                replayTime = (int)singleSet.getReplay();
            }
        }
        // A hide is scheduled only when the title is hidden, so calls within the 2 s window do not
        // stack hides; the text is updated either way.
        if (titleView.isShown() == false
        ) {
            titleView.setVisibility(VISIBLE);
            titleView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    titleView.setVisibility(GONE);
                }
            }, 2000);
        }
        Logger.debug("---PlayerExoView-mTitle:" + title);
        titleView.setText(TVApplication.getAppResources().getString(StringRes.now_playing)
                + title + " " + tvNumber);
        playStreamUrl(url);
    }

    private void setCurrentSet(SingleSet singleSet) {
        Logger.debug("缩略图singleSet:" + singleSet.getThumbnail());
        this.currentSet = singleSet;
        if (controlView != null) {
            // The control view gets the set with the current position, which playMovieAt has
            // already set to 0.
            controlView.setSingleSet(this.currentSet, playbackPosition);
        }
    }

    private void setControlList(List<SingleSet> movieList) {

        controlView.setControlList(movieList, videoType);
    }

    private void submitFeedback(String feedbackContent) {
        String vodType;
        // Type 1 is reported as VOD and every other type, live included, as PlayBack. The request
        // carries the last played URL and replayTime. The call runs off the main thread, and an
        // exception gives a null result and an "Error!" toast.
        if (videoType == 1) {
            vodType = "VOD";
        } else {
            vodType = "PlayBack";

        }
        IssueRequest issueRequest = new IssueRequest();
        issueRequest.setContent(feedbackContent);
        issueRequest.setUrl(playUrl);
        issueRequest.setReplayId(replayTime);
        issueRequest.setUsername(TVApplication.getUserBean().getUsername());
        issueRequest.setType(vodType);
        NetworkExecutor.execute(new BackgroundCallback<String>() {
            @Override
            public String doInBackground() {
                String response = null;
                try {
                    response = IssueService.getInstance().submit(issueRequest);
                    Logger.info("成功：" + response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return response;
            }

            @Override
            public void onResult(String reqResult) {
                if (reqResult != null) {
                    showMessageDialog(TVApplication.getAppResources().getString(StringRes.feedback_success));
                } else {
                    ToastUtil.showText("Error!"
                    );
                }

            }

        });
    }

    private void startRecharge() {
        // Opens recharge with request code 1 and the extra sign=1; the result returns to the host
        // activity.
        Intent intent = new Intent(context, RechargeActivity.class);
        intent.putExtra("sign"
                ,1);
        ActivityProvider.getActivity(context).startActivityForResult(intent, 1);
    }

    private void playChannel(Channel channel, boolean isInitial) {
        // Switches to live mode and stores the channel number, then waits for server time before
        // requesting channel info (which plays the stream) and the EPG. isInitial also shows the
        // channel banner and is kept in fromUser.
        fromUser = isInitial;
        this.channel = channel;
        this.videoType = 0;
        this.server = null;
        if (isInitial){
            controlView.showChannel(channel);
        }

        LocalStorage.getInstance(TVApplication.getInstance()).setChannelNumber(this.channel.getChannelNumber()+"");
        LocalStorage.setChannelId(this.channel.getChannelNumber());
        controlView.prepareChannel();
            viewModel.fetchServerTime(new TimeListener() {
                @Override
                public void onTime(TimeData time) {
                    serverTime = time.getTime();
                    fetchChannelInfo(time);
                    fetchEpg(time);
                }
            });

    }

    private void loadHistory() {
        // Asynchronous: fills tvNumber, index, position and movieId from the record stored for
        // movieId, and plays nothing itself.
        HistoryRepository.getInstance(TVApplication.getInstance())
                .findByEId(movieId)
                .subscribe(new Observer<History>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.error(e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onNext(History history) {
                        PlayerExoView.this.history = history;
                        if (history != null) {
                            tvNumber = history.getTvNumber();
                            movieIndex = history.getFiguer();
                            playbackPosition = history.getCurrentPosition();

                            movieId = history.getEId();
                        }
                    }
                });
    }

    private void showRecMovie(RecMovie recMovie) {

        controlView.showRecMovie(recMovie);
    }

    private void fetchPlayUrl(String url) {
        // Resolves the real stream address off the main thread through HttpLoader, with a loading
        // state outside live. A failure runs playStreamUrl again with the last stream URL:
        // failures 1 to 3 retry, and the fourth in a row (errorCount > 3) shows a toast and closes
        // the screen.
        if (videoType != 0){
            controlView.showLoading();
        }
            NetworkExecutor.execute(new BackgroundCallback<String>() {
                @Override
                public String doInBackground() {
                    return new HttpLoader().load(url);
                }

                @Override
                public void onResult(String address) {
                    if (address != null) {
                        Logger.error("获取播放地址成功");
                        startPlayback(address);
                    } else {
                        Logger.error("获取播放地址失败");
                        errorCount += 1;
                        if (errorCount > 3) {
                            ToastUtil.showText(TVApplication.getAppResources().getString(StringRes.play_url_failed)
                            );
                            finishActivity();
                            return;
                        }
                        playStreamUrl(streamUrl);

                    }
                }

            });
    }


}
