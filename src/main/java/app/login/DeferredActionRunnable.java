package app.login;

import android.content.Context;
import android.content.Intent;
import android.util.Pair;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import analytics.EventCollector;
import analytics.EventTimestamp;
import analytics.FormatChangedEvent;
import callback.ActionCallback;
import channels.ChannelEntry;
import collect.FrozenArrayList;
import collect.FrozenList;
import collect.FrozenListBuilder;
import drm.DrmEventDispatcher;
import drm.DrmEventListener;
import emoji.EmojiConfigFactory;
import emoji.LoadCallback;
import events.PlayerEventHandler;
import fonts.DefaultEmojiLoader;
import fonts.EmojiConfig;
import fonts.FontMetadataLoader;
import fonts.LoaderCallback;
import fonts.MetadataLoader;
import forwarding.ForwardingListener;
import app.history.FavoriteAdapter;
import app.history.FavoriteHolder;
import app.history.HistoryAdapter;
import app.history.PlayHistoryItem;
import app.history.PosterHolder;
import model.VodItem;
import player.Player;
import player.PlayerListener;
import player.TimelinePeriod;
import runtime.Intrinsics;
import runtime.TouchInputMode;
import app.ui.search.SectionAdapter;
import search.SectionHolder;
import source.LoadData;
import source.PeriodId;
import source.SourceEventDispatcher;
import source.SourceEventListener;
import tracking.PeriodQueueTracker;
import app.vod.FavoriteVodItem;
import app.vod.VodItemViewHolder;
import app.vod.VodRecommendAdapter;

import com.dralera.client.ui.block.BlockingActivity;
import com.dralera.client.ui.itv.DispatchRunnable;
import com.dralera.client.ui.itv.IfunstvHomeActivity;
import com.dralera.client.ui.live.LiveFragment;
import com.dralera.client.ui.search.SearchActivity;
import com.dralera.client.ui.vod.AuroraVodActivity;

import java.util.concurrent.ThreadPoolExecutor;

/**
 * One Runnable class for many posted actions. caseId picks the branch, and the meaning of arg1,
 * arg2 and arg3 depends on it.
 */
public final class DeferredActionRunnable implements Runnable {
    public final int caseId;
    public final Object arg1;
    public final Object arg2;
    public final Object arg3;

    /**
     * Always builds case 2, the search hand-off.
     */
    public DeferredActionRunnable(ActionCallback arg1, AppCompatActivity arg2, String arg3) {
        this.caseId = 2;
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.arg3 = arg3;
    }

    @Override
    public final void run() {
        switch (this.caseId) {
            case 0:
                TouchInputMode userRequested = (TouchInputMode) this.arg2;
                Intrinsics.checkParameterNotNull(userRequested, "$userRequested");
                EditText input = (EditText) this.arg3;
                Intrinsics.checkParameterNotNull(input, "$input");
                ActionCallback imm = (ActionCallback) this.arg1;
                Intrinsics.checkParameterNotNull(imm, "$imm");
                // A retry does nothing once the user has asked for the keyboard or the input has
                // lost focus, so late retries never undo either.
                if (!userRequested.value && input.hasFocus()) {
                    InputMethodManager inputMethodManager = (InputMethodManager) ((MultiCaseLambda) imm).invoke();
                    if (inputMethodManager != null) {
                        inputMethodManager.hideSoftInputFromWindow(input.getWindowToken(), 0);
                    }
                }
                return;
            case 1:
                SourceEventDispatcher dispatcher = (SourceEventDispatcher) this.arg2;
                int windowIndex = dispatcher.windowIndex;
                PeriodId periodId = (PeriodId) dispatcher.periodId;
                ((SourceEventListener) this.arg3).onDownstreamFormatChanged(windowIndex, periodId, (LoadData) this.arg1);
                return;
            case 2:
                ActionCallback onHandOff = (ActionCallback) this.arg1;
                Intrinsics.checkParameterNotNull(onHandOff, "$onHandOff");
                AppCompatActivity activity = (AppCompatActivity) this.arg2;
                Intrinsics.checkParameterNotNull(activity, "$activity");
                String query = (String) this.arg3;
                Intrinsics.checkParameterNotNull(query, "$query");
                // The hand-off callback runs before the search screen is started.
                onHandOff.invoke();
                Intent intent = new Intent(activity, SearchActivity.class);
                intent.putExtra("extra_initial_query", query);
                intent.putExtra("extra_open_cross_screen", true);
                activity.startActivity(intent);
                return;
            case 3:
                View view = (View) this.arg3;
                HorizontalScrollView scroll = (HorizontalScrollView) this.arg1;
                SearchActivity.scrollChildIntoView((SearchActivity) this.arg2, view, scroll);
                return;
            case 4:
                SectionHolder sectionHolder = (SectionHolder) this.arg2;
                Intrinsics.checkParameterNotNull(sectionHolder, "$h");
                SectionAdapter sectionAdapter = (SectionAdapter) this.arg3;
                Intrinsics.checkParameterNotNull(sectionAdapter, "this$0");
                VodItem vodItem = (VodItem) this.arg1;
                Intrinsics.checkParameterNotNull(vodItem, "$v");
                ((FrameLayout) sectionHolder.binding.root).animate().scaleX(1.0f).scaleY(1.0f).setDuration(80L).withEndAction(new DispatchTask(sectionAdapter, 9, vodItem)).start();
                return;
            case 5:
                RecyclerView recyclerView = (RecyclerView) this.arg1;
                AuroraVodActivity.restoreListFocus((AuroraVodActivity) this.arg2, (LinearLayout) this.arg3, recyclerView);
                return;
            case 6:
                AuroraVodActivity.applyPanelLayout((ViewGroup) this.arg2, (LinearLayout) this.arg3, (AuroraVodActivity) this.arg1);
                return;
            case 7:
                AuroraVodActivity.alignPanels((LinearLayout) this.arg2, (LinearLayout) this.arg3, (AuroraVodActivity) this.arg1);
                return;
            case 8:
                VodItemViewHolder vodHolder = (VodItemViewHolder) this.arg2;
                Intrinsics.checkParameterNotNull(vodHolder, "$holder");
                VodRecommendAdapter vodRecommendAdapter = (VodRecommendAdapter) this.arg3;
                Intrinsics.checkParameterNotNull(vodRecommendAdapter, "this$0");
                VodItem item = (VodItem) this.arg1;
                Intrinsics.checkParameterNotNull(item, "$item");
                // Same pattern as the section tile: restore scale over 80 ms, then dispatch the
                // item.
                vodHolder.itemView.animate().scaleX(1.0f).scaleY(1.0f).setDuration(80L).withEndAction(new DispatchTask(vodRecommendAdapter, 16, item)).start();
                return;
            case 9:
                PlayerEventHandler videoHandler = (PlayerEventHandler) this.arg2;
                videoHandler.getClass();
                int sdkInt = androidx.media3.common.util.y_2.a_3;
                PlayerListener videoFormat = (PlayerListener) this.arg3;
                androidx.media3.exoplayer.D_2 videoPlayer = videoHandler.listener.player;
                videoPlayer.P = videoFormat;
                EventCollector videoCollector = videoPlayer.r_2;
                // One timestamp is read and shared by the event and its payload so both report the
                // same time.
                EventTimestamp videoEventTime = videoCollector.readingEventTime();
                videoCollector.sendEvent(
                    videoEventTime,
                    1017,
                    new FormatChangedEvent(
                        videoEventTime,
                        videoFormat,
                        (androidx.media3.exoplayer.g_2) this.arg1,
                        0)
                );
                return;
            case 10:
                androidx.media3.exoplayer.Q_2 queueOwner = (androidx.media3.exoplayer.Q_2) this.arg2;
                queueOwner.getClass();
                FrozenListBuilder queueBuilder = (FrozenListBuilder) this.arg3;
                FrozenArrayList tracks = queueBuilder.build();
                EventCollector queueCollector = queueOwner.c;
                Player player = queueCollector.player;
                player.getClass();
                PeriodQueueTracker queueTracker = queueCollector.periodQueueTracker;
                queueTracker.getClass();
                queueTracker.mediaPeriodQueue = FrozenList.copyOf(tracks);
                // An empty list replaces the queue but keeps the previous playing and reading ids.
                if (!tracks.isEmpty()) {
                    queueTracker.playingPeriodId = (PeriodId) tracks.get(0);
                    PeriodId readingPeriodId = (PeriodId) this.arg1;
                    // Throws NullPointerException if the reading id is null, but only when the
                    // list is non-empty.
                    readingPeriodId.getClass();
                    queueTracker.readingPeriodId = readingPeriodId;
                }
                // The current period is only derived when none is set, so an existing value
                // survives queue updates.
                if (((PeriodId) queueTracker.currentPeriodId) == null) {
                    queueTracker.currentPeriodId = PeriodQueueTracker.findCurrentPeriodId(player, (FrozenList) queueTracker.mediaPeriodQueue, (PeriodId) queueTracker.playingPeriodId, (TimelinePeriod) queueTracker.period);
                }
                queueTracker.updateTimeline(((androidx.media3.exoplayer.D_2) player).z());
                return;
            case 11:
                EventCollector drmCollector = (EventCollector) ((androidx.media3.exoplayer.a0_2) ((ForwardingListener) this.arg2).sourceList).i;
                Pair pair = (Pair) this.arg3;
                drmCollector.onDrmSessionError(
                    (Integer) pair.first,
                    (PeriodId) pair.second,
                    (Exception) this.arg1);
                return;
            case 12:
                PlayerEventHandler audioHandler = (PlayerEventHandler) this.arg2;
                audioHandler.getClass();
                int audioSdkInt = androidx.media3.common.util.y_2.a_3;
                androidx.media3.exoplayer.D_2 audioPlayer = audioHandler.listener.player;
                audioPlayer.getClass();
                EventCollector audioCollector = audioPlayer.r_2;
                // Same timestamp sharing as the video path.
                EventTimestamp audioEventTime = audioCollector.readingEventTime();
                audioCollector.sendEvent(
                    audioEventTime,
                    1009,
                    new FormatChangedEvent(
                        audioEventTime,
                        (PlayerListener) this.arg3,
                        (androidx.media3.exoplayer.g_2) this.arg1,
                        1)
                );
                return;
            case 13:
                androidx.media3.ui.H_2.a(
                    (androidx.media3.ui.H_2) this.arg2,
                    (SurfaceView) this.arg3,
                    (Runnable) this.arg1);
                return;
            case 14:
                DefaultEmojiLoader emojiLoader = (DefaultEmojiLoader) this.arg2;
                LoadCallback loadCallback = (LoadCallback) this.arg3;
                ThreadPoolExecutor executor = (ThreadPoolExecutor) this.arg1;
                emojiLoader.getClass();
                try {
                    EmojiConfig emojiConfig = EmojiConfigFactory.create(emojiLoader.context);
                    if (emojiConfig == null) {
                        throw new RuntimeException("EmojiCompat font provider not available on this device.");
                    }
                    FontMetadataLoader metadataLoader = (FontMetadataLoader) ((MetadataLoader) emojiConfig.loader);
                    // The executor is handed to the loader under its lock before loading starts.
                    synchronized (metadataLoader.lock) {
                        metadataLoader.executor = executor;
                    }
                    ((MetadataLoader) emojiConfig.loader).load(new LoaderCallback(loadCallback, executor));
                    return;
                } catch (Throwable error) {
                    loadCallback.onFailed(error);
                    executor.shutdown();
                    return;
                }
            case 15:
                IfunstvHomeActivity homeActivity = (IfunstvHomeActivity) this.arg2;
                Intrinsics.checkParameterNotNull(homeActivity, "this$0");
                View anchorView = (View) this.arg1;
                Intrinsics.checkParameterNotNull(anchorView, "$view");
                RecyclerView menuList = (RecyclerView) this.arg3;
                // Throws if the menu list is null.
                Intrinsics.checkNotNull(menuList);
                homeActivity.hideFirstTwoMenuIcons(menuList, anchorView);
                return;
            case 16:
                DrmEventDispatcher drmDispatcher = (DrmEventDispatcher) this.arg2;
                int drmWindowIndex = drmDispatcher.windowIndex;
                PeriodId drmPeriodId = drmDispatcher.periodId;
                ((DrmEventListener) this.arg3)
                        .onDrmSessionError(drmWindowIndex, drmPeriodId, (Exception) this.arg1);
                return;
            case 17:
                BlockingActivity.updateBlockingViews(
                    (TextView) this.arg2,
                    (View) this.arg3,
                    (View) this.arg1);
                return;
            case 18:
                LinearLayout linearLayout = (LinearLayout) this.arg2;
                Intrinsics.checkParameterNotNull(linearLayout, "$dialogView");
                Context dialogContext = (Context) this.arg3;
                Intrinsics.checkParameterNotNull(dialogContext, "$context");
                androidx.appcompat.app.m_2 dialog = (androidx.appcompat.app.m_2) this.arg1;
                Intrinsics.checkParameterNotNull(dialog, "$dialog");
                // Measure the content at its current width, then cap the dialog height to the screen.
                linearLayout.measure(
                    View.MeasureSpec.makeMeasureSpec(linearLayout.getWidth(),
                        View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, 0)
                );
                int measuredHeight = linearLayout.getMeasuredHeight();
                int screenHeight = dialogContext.getResources().getDisplayMetrics().heightPixels;
                Window window = dialog.getWindow();
                if (window != null) {
                    // Width wraps content. A 2400 px tall layout on a 1080 px screen gets height
                    // 1080; a 600 px one keeps 600.
                    window.setLayout(-2, Math.min(measuredHeight, screenHeight));
                }
                return;
            case 19:
                PosterHolder holder = (PosterHolder) this.arg2;
                Intrinsics.checkParameterNotNull(holder, "$holder");
                HistoryAdapter historyAdapter = (HistoryAdapter) this.arg3;
                Intrinsics.checkParameterNotNull(historyAdapter, "this$0");
                FavoriteVodItem movie = (FavoriteVodItem) this.arg1;
                Intrinsics.checkParameterNotNull(movie, "$item");
                ((FrameLayout) holder.binding.root).animate().scaleX(1.0f).scaleY(1.0f).setDuration(80L).withEndAction(new DispatchRunnable(historyAdapter, 15, movie)).start();
                return;
            case 20:
                FavoriteHolder favoriteHolder = (FavoriteHolder) this.arg2;
                Intrinsics.checkParameterNotNull(favoriteHolder, "$holder");
                FavoriteAdapter favoriteAdapter = (FavoriteAdapter) this.arg3;
                Intrinsics.checkParameterNotNull(favoriteAdapter, "this$0");
                PlayHistoryItem item2 = (PlayHistoryItem) this.arg1;
                Intrinsics.checkParameterNotNull(item2, "$item");
                ((FrameLayout) favoriteHolder.binding.root).animate().scaleX(1.0f).scaleY(1.0f).setDuration(80L).withEndAction(new DispatchRunnable(favoriteAdapter, 16, item2)).start();
                return;
            // Any caseId above 20 or below 0 selects a channel entry in the live fragment.
            default:
                LiveFragment.selectChannelEntry(
                    (LiveFragment) this.arg2,
                    (String) this.arg3,
                    (ChannelEntry) this.arg1);
                return;
        }
    }

    /**
     * Arguments are stored rotated: first becomes arg2, second arg3, third arg1. Callers must pass
     * them in that order for run() to cast correctly.
     */
    public DeferredActionRunnable(Object first, Object second, Object third, int caseId) {
        this.caseId = caseId;
        this.arg2 = first;
        this.arg3 = second;
        this.arg1 = third;
    }
}
