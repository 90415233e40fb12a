/*
 * Builds player launch intents, validates playback targets and refocuses a running player. start
 * turns a playback target plus optional metadata into intent extras, and readSources reads the
 * source url pair back from those same keys. isValidTarget checks that each target kind carries
 * usable ids. bringToFrontIfRunning and onInstanceDestroyed both work on static counters and task
 * ids held by PlayerActivity. The first brings an existing player task forward, and the second
 * decrements the instance count and clears the shared player state once the count reaches zero.
 */
package app.playback;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.util.Log;

import com.dralera.client.ui.live.PlayerActivity;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;

import target.CatchupTarget;
import data.EpisodeSelection;
import target.LiveTarget;
import app.player.MovieSelection;
import app.data.PlaybackTarget;
import target.TimeshiftTarget;

public final class PlayerLauncher {

  /**
   * Returns false when an id needed by the target kind is zero or negative, or when a timeshift
   * seek is negative. A target of any other class throws IllegalArgumentException, and the
   * launcher argument is never read.
   */
  public static final boolean isValidTarget(PlayerLauncher launcher, PlaybackTarget target) {
    if (target instanceof LiveTarget) {
      if (((LiveTarget) target).channelId <= 0L) {
        return false;
      }
    } else if (target instanceof TimeshiftTarget) {
      TimeshiftTarget timeshiftTarget = (TimeshiftTarget) target;
      // A seekToSec of 0 passes; only negative values fail.
      if (timeshiftTarget.channelId <= 0L || timeshiftTarget.seekToSec < 0L) {
        return false;
      }
    } else if (target instanceof MovieSelection) {
      if (((MovieSelection) target).movieId <= 0L) {
        return false;
      }
    } else if (target instanceof EpisodeSelection) {
      EpisodeSelection episodeSelection = (EpisodeSelection) target;
      if (episodeSelection.vodId <= 0L || episodeSelection.episodeId <= 0L) {
        return false;
      }
    } else {
      if (!(target instanceof CatchupTarget)) {
        throw new IllegalArgumentException("unknown playback target: " + target);
      }
      CatchupTarget catchupTarget = (CatchupTarget) target;
      if (catchupTarget.channelId <= 0L || catchupTarget.programId <= 0L) {
        return false;
      }
    }
    return true;
  }

  /** Reads the source urls, falling back to the plain url extras when the source extras are absent. */
  public static final PlaybackSources readSources(PlayerLauncher launcher, Intent intent) {
    // Once the source key exists, its value is used even if it is blank, and the plain url extra
    // is not tried. The backup pair works the same way.
    String primaryExtra = intent.getStringExtra(!intent.hasExtra("primary_source_url") ? "url" : "primary_source_url");
    // Null and blank values both become null. For example, a primary_source_url of "  " yields a
    // null primary even when url holds an address.
    String primary = primaryExtra == null || StringsKt.isBlank(primaryExtra) ? null : primaryExtra;
    String backupExtra = intent.getStringExtra(!intent.hasExtra("backup_source_url") ? "backup_url"
        : "backup_source_url");
    String backup = backupExtra != null && !StringsKt.isBlank(backupExtra) ? backupExtra : null;
    return new PlaybackSources(primary, backup);
  }

  /**
   * Returns true only if a player task was actually moved to the front. It returns false at once
   * when no player instance is counted. Otherwise it prefers the task whose id matches the
   * recorded player task id, and falls back to scanning every app task.
   */
  public static boolean bringToFrontIfRunning(Context ctx) {
    Intrinsics.checkNotNullParameter(ctx, "ctx");
    if (PlayerActivity.activeInstanceCount <= 0) return false;
    Object systemService = ctx.getSystemService(Context.ACTIVITY_SERVICE);
    ActivityManager activityManager =
        systemService instanceof ActivityManager ? (ActivityManager) systemService : null;
    // A missing ActivityManager leaves an empty list, so both lookups find nothing and the method
    // returns false.
    List appTasks = activityManager != null ? activityManager.getAppTasks() : null;
    if (appTasks == null) {
      appTasks = CollectionsKt.emptyList();
    }
    List<ActivityManager.AppTask> tasks = appTasks;
    tasks.size();
    final String playerName = PlayerActivity.class.getName();
    boolean broughtToFront = false;
    boolean found = false;
    // A non-positive recorded task id skips the direct lookup and goes straight to the fallback
    // scan.
    if (PlayerActivity.activePlayerTaskId <= 0) {
      broughtToFront = false;
    } else {
      ActivityManager.AppTask task = null;
      for (ActivityManager.AppTask candidate : tasks) {
        ActivityManager.RecentTaskInfo taskInfo = candidate.getTaskInfo();
        if (taskInfo != null && taskInfo.taskId == PlayerActivity.activePlayerTaskId) {
          task = candidate;
          break;
        }
      }
      if (task != null) {
        ActivityManager.RecentTaskInfo taskInfo = task.getTaskInfo();
        ComponentName topComponent = taskInfo != null ? taskInfo.topActivity : null;
        String topClassName = topComponent != null ? topComponent.getClassName() : null;
        ComponentName baseComponent = taskInfo != null ? taskInfo.baseActivity : null;
        String baseClassName = baseComponent != null ? baseComponent.getClassName() : null;
        // The matched task counts only if the player is its top or base activity. Otherwise the
        // mismatch is logged and the fallback scan runs.
        if (Intrinsics.areEqual(topClassName, playerName) || Intrinsics.areEqual(baseClassName, playerName)) {
          Object result;
          // Any throwable from moveToFront is caught and becomes false instead of propagating.
          try {
            task.moveToFront();
            result = Boolean.TRUE;
          } catch (Throwable e) {
            result = ResultKt.createFailure(e);
          }
          broughtToFront = (Boolean) (result instanceof Result.Failure ? Boolean.FALSE : result);
        } else {
          Log.w(
              "PlayerActivity",
              "bringToFrontIfRunning taskId=" + PlayerActivity.activePlayerTaskId +
                  " is not player task top=" + topClassName + " base=" + baseClassName);
        }
      }
    }
    if (!broughtToFront) {
      // Fall back to any task whose top or base activity is the player.
      Iterator<ActivityManager.AppTask> taskIterator = tasks.iterator();
      ActivityManager.AppTask fallbackTask;
      while (true) {
        if (!taskIterator.hasNext()) {
          fallbackTask = null;
          break;
        }
        fallbackTask = taskIterator.next();
        ActivityManager.RecentTaskInfo taskInfo = fallbackTask.getTaskInfo();
        // Tasks without info are skipped, and the loop ends with fallbackTask null when no task
        // qualifies.
        if (taskInfo == null) continue;
        ComponentName topComponent = taskInfo.topActivity;
        String topClassName = topComponent != null ? topComponent.getClassName() : null;
        ComponentName baseComponent = taskInfo.baseActivity;
        String baseClassName = baseComponent != null ? baseComponent.getClassName() : null;
        if (Intrinsics.areEqual(topClassName, playerName) || Intrinsics.areEqual(baseClassName, playerName)) break;
      }
      if (fallbackTask != null) {
        Object result;
        try {
          fallbackTask.moveToFront();
          result = Boolean.TRUE;
        } catch (Throwable e) {
          result = ResultKt.createFailure(e);
        }
        found = (Boolean) (result instanceof Result.Failure ? Boolean.FALSE : result);
      }
    } else {
      // A direct success skips the scan and reports true.
      found = true;
    }
    if (!found) {
      Log.w("PlayerActivity", "bringToFrontIfRunning failed: player task not found taskId=" + PlayerActivity.activePlayerTaskId);
    }
    return found;
  }

  /**
   * Decrements the static instance count but never below zero. Whenever the count is zero
   * afterwards, it clears the PiP flag, resets the task id to -1 and drops the in-memory PiP
   * snapshot, so bringToFrontIfRunning then returns false at its first check.
   */
  public static void onInstanceDestroyed() {
    if (PlayerActivity.activeInstanceCount > 0) {
      PlayerActivity.activeInstanceCount = PlayerActivity.activeInstanceCount - 1;
    }
    if (PlayerActivity.activeInstanceCount == 0) {
      PlayerActivity.pipPlaybackActive = false;
      PlayerActivity.activePlayerTaskId = -1;
      PlayerActivity.inMemoryPipSnapshot = null;
    }
  }

  /** The name some callers use for {@link #start}. */
  public static void launch(PlayerLauncher launcher, Context context, PlaybackTarget target, String title, String url,
      String backupUrl, boolean timeshift, String initialCategoryKey, boolean initialCategoryLocked,
      long startPositionMs, String posterUrl, boolean returnToItvHome, String streamType, Integer episodeNumber,
      String baseTitle, String primarySourceUrl, String backupSourceUrl, int mask) {
    // Forwards every argument unchanged, including the mask.
    start(launcher, context, target, title, url, backupUrl, timeshift, initialCategoryKey, initialCategoryLocked,
        startPositionMs, posterUrl, returnToItvHome, streamType, episodeNumber, baseTitle, primarySourceUrl,
        backupSourceUrl, mask);
  }

  /** Set bits in {@code mask} mark arguments that take their default value. */
  public static void start(PlayerLauncher launcher, Context context, PlaybackTarget target, String title, String url,
      String backupUrl, boolean timeshift, String initialCategoryKey, boolean initialCategoryLocked,
      long startPositionMs, String posterUrl, boolean returnToItvHome, String streamType, Integer episodeNumber,
      String baseTitle, String primarySourceUrl, String backupSourceUrl, int mask) {
    // The mask is applied before the null checks below. Bit 0x10 drops backupUrl, and bits 0x8000
    // and 0x10000 make the source urls default to url and to the resolved backup. Example: with
    // mask 0x18000, url "a" and backupUrl "b", the intent gets primary_source_url "a" and
    // backup_source_url "b".
    String backup = (mask & 0x10) != 0 ? null : backupUrl;
    boolean isTimeshift = (mask & 0x20) != 0 ? false : timeshift;
    String categoryKey = (mask & 0x40) != 0 ? null : initialCategoryKey;
    boolean categoryLocked = (mask & 0x80) != 0 ? false : initialCategoryLocked;
    long startPosition = (mask & 0x100) != 0 ? 0L : startPositionMs;
    String poster = (mask & 0x200) != 0 ? null : posterUrl;
    boolean toItvHome = (mask & 0x800) != 0 ? false : returnToItvHome;
    String type = (mask & 0x1000) != 0 ? null : streamType;
    Integer episode = (mask & 0x2000) != 0 ? null : episodeNumber;
    String vodBaseTitle = (mask & 0x4000) != 0 ? null : baseTitle;
    String primarySource = (mask & 0x8000) != 0 ? url : primarySourceUrl;
    String backupSource = (mask & 0x10000) != 0 ? backup : backupSourceUrl;
    Intrinsics.checkNotNullParameter(context, "ctx");
    Intrinsics.checkNotNullParameter(target, "target");
    Intrinsics.checkNotNullParameter(title, "title");
    Intent intent = new Intent(context, PlayerActivity.class);
    // CLEAR_TOP with SINGLE_TOP reuses a player activity already in the task. It clears the
    // activities above that player and hands it the intent, instead of stacking a second player.
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    boolean fromActivity = context instanceof Activity;
    // Starting an activity from a context that is not an activity requires NEW_TASK.
    if (!fromActivity) {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    intent.putExtra("title", title);
    intent.putExtra("vod_base_title", vodBaseTitle);
    // A missing episode number is written as 0.
    intent.putExtra("vod_episode_number", episode != null ? episode.intValue() : 0);
    intent.putExtra("url", url);
    intent.putExtra("backup_url", backup);
    intent.putExtra("primary_source_url", primarySource);
    intent.putExtra("backup_source_url", backupSource);
    boolean isLive = target instanceof LiveTarget;
    // Only live targets get stream_type: the trimmed, lower-cased type, or "hls" when the type is
    // null or blank. For example, " DASH " becomes "dash".
    if (isLive) {
      String normalizedType = "hls";
      if (type != null) {
        String lowerType = StringsKt.trim((CharSequence) type).toString().toLowerCase(Locale.ROOT);
        Intrinsics.checkNotNullExpressionValue(lowerType, "toLowerCase(...)");
        if (!StringsKt.isBlank(lowerType)) {
          normalizedType = lowerType;
        }
      }
      intent.putExtra("stream_type", normalizedType);
    }
    intent.putExtra("vod_poster_url", poster);
    intent.putExtra("timeshift", isTimeshift);
    intent.putExtra("initial_category_key", categoryKey);
    intent.putExtra("initial_category_locked", categoryLocked);
    // Stamps the launch with the elapsed-realtime clock, which keeps counting steadily when the
    // wall clock is changed.
    intent.putExtra("open_triggered_at_ms", SystemClock.elapsedRealtime());
    // A negative start position is written as 0; for example, -500 becomes 0.
    intent.putExtra("start_position_ms", RangesKt.coerceAtLeast(startPosition, 0L));
    intent.putExtra("keep_welcome_until_enter_live_window", false);
    intent.putExtra("return_to_itv_home", toItvHome);
    // The kind extra and the id keys differ by target. Channel and movie use id, timeshift and
    // catchup use channel_id, and episode sends both vod_id and id. A target of any other class
    // adds no kind and still launches.
    if (isLive) {
      intent.putExtra("kind", "channel");
      intent.putExtra("id", ((LiveTarget) target).channelId);
    } else if (target instanceof TimeshiftTarget) {
      intent.putExtra("kind", "timeshift");
      TimeshiftTarget timeshiftTarget = (TimeshiftTarget) target;
      intent.putExtra("channel_id", timeshiftTarget.channelId);
      intent.putExtra("seek_to_sec", timeshiftTarget.seekToSec);
    } else if (target instanceof MovieSelection) {
      intent.putExtra("kind", "movie");
      intent.putExtra("id", ((MovieSelection) target).movieId);
    } else if (target instanceof EpisodeSelection) {
      intent.putExtra("kind", "episode");
      EpisodeSelection episodeSelection = (EpisodeSelection) target;
      intent.putExtra("vod_id", episodeSelection.vodId);
      intent.putExtra("id", episodeSelection.episodeId);
    } else if (target instanceof CatchupTarget) {
      intent.putExtra("kind", "catchup");
      CatchupTarget catchupTarget = (CatchupTarget) target;
      intent.putExtra("channel_id", catchupTarget.channelId);
      intent.putExtra("program_id", catchupTarget.programId);
    }
    context.startActivity(intent);
    // Movie and episode launches from an activity suppress the transition animation.
    if (fromActivity && (target instanceof MovieSelection || target instanceof EpisodeSelection)) {
      ((Activity) context).overridePendingTransition(0, 0);
    }
  }
}
