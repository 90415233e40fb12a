/*
 * Holds one of six callbacks, picked by useCase, with owner, target and payload given meaning by
 * that case. Cases 0, 2 and 4 configure image requests for VOD cards, ITV items and channel logos.
 * Case 1 loads a resolved preview URL into the detail screen's engine, but only if the screen
 * still wants that exact preview. Case 3 delivers a value to another callback and sends any caught
 * error to the context's exception handler. The default case handles a failed playback resolve on
 * PlayerActivity when it still concerns the current target.
 */
package app.vod;

import com.dralera.client.ui.itv.ItemData;
import com.dralera.client.ui.itv.ItvRowAdapter;
import com.dralera.client.ui.itv.RoundedCardViewHolder;
import com.dralera.client.ui.live.PlayerActivity;
import com.dralera.client.ui.vod.VodDetailActivity;

import java.util.Objects;

import cache.CachePolicy;
import app.ui.search.BranchedCallback;
import app.ui.search.BranchedLambda;
import channels.UndeliveredElements;
import context.TaskContext;
import core.Unit;
import coroutines.CoroutineBuilders;
import engine.PlaybackEngine;
import engine.PlaybackRequest;
import errors.ResolveException;
import exceptions.UndeliveredException;
import functions.ValueCallback;
import image.ImageRequestBuilder;
import mediaengine.MediaEngine;
import model.Channel;
import model.VodItem;
import playback.PlaybackTarget;
import playback.ResolvedPlayback;
import runtime.Checks;
import runtime.SuspendLambda;
import app.playback.ChannelRowHolder;
import ui.ResolveErrorTask;

public final class PlaybackLambda extends SuspendLambda implements ValueCallback {
    public final int useCase;
    public final Object owner;
    public final Object target;
    public final Object payload;

    /**
     * owner, target and payload must have the types the chosen useCase casts them to, or invoke
     * throws ClassCastException.
     */
    public PlaybackLambda(Object owner, Object target, Object payload, int useCase) {
        super(1);
        this.useCase = useCase;
        this.owner = owner;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (useCase) {
            case 0:
                {
                    ImageRequestBuilder request = (ImageRequestBuilder) obj;
                    Checks.checkParameter(request, "$this$load");
                    boolean isLandscape = ((VodRowAdapter) this.owner).isLandscape;
                    CachePolicy policy = CachePolicy.ENABLED;
                    // All three cache layers are enabled for card posters.
                    request.memoryCachePolicy = policy;
                    request.diskCachePolicy = policy;
                    request.networkCachePolicy = policy;
                    CardViewHolder holder = (CardViewHolder) this.target;
                    // The holder receives the image, and the VodItem is passed with it to the
                    // result callback.
                    ImageRequestBuilder.setTarget(request, new BranchedLambda(1, holder), new BranchedCallback((VodItem) this.payload, 1, holder), 1);
                    return Unit.INSTANCE;
                }
            case 1:
                {
                    ResolvedPlayback playback = (ResolvedPlayback) obj;
                    Checks.checkParameter(playback, "playback");
                    VodDetailActivity activity = (VodDetailActivity) this.owner;
                    PlaybackTarget current = activity.previewTarget;
                    // target is the preview target captured when the resolve started. It is
                    // compared with the activity's current target to drop stale results.
                    PlaybackTarget snapshot = (PlaybackTarget) this.target;
                    // Ignore results for an outdated preview or a stopped screen.
                    if (Checks.areEqual(current, snapshot)) {
                        PlaybackEngine engine = activity.previewEngine;
                        PlaybackEngine expected = (PlaybackEngine) this.payload;
                        // The engine check is by identity, so a result meant for a replaced engine
                        // is dropped. The activity must also not be heading to fullscreen and must
                        // be at least STARTED.
                        if (engine == expected && !activity.navigatingToFullscreen && ((androidx.lifecycle.x_2) activity.getLifecycle()).d
                                .compareTo(androidx.lifecycle.n_2.STARTED) >= 0) {
                            activity.previewUrl = playback.url;
                            Objects.toString(snapshot);
                            PlaybackRequest request = new PlaybackRequest(playback.url, null, false, null, 62);
                            MediaEngine mediaEngine = (MediaEngine) expected;
                            mediaEngine.load(request);
                            // A start position of 0 or less leaves playback at the start. A
                            // positive value is passed to the player after load.
                            if (activity.previewStartPositionMs > 0L) {
                                long startPositionMs = activity.previewStartPositionMs;
                                mediaEngine.player.j(5, startPositionMs);
                            }
                            // The prepared flag must be set before startPreviewIfReady, which is
                            // expected to check it.
                            activity.previewPrepared = true;
                            activity.startPreviewIfReady();
                        }
                    }
                    return Unit.INSTANCE;
                }
            case 2:
                {
                    ImageRequestBuilder request = (ImageRequestBuilder) obj;
                    Checks.checkParameter(request, "$this$load");
                    // The image target is set only for installed apps. Other items keep the
                    // request's default target.
                    if (((ItemData) this.owner).isAppInstalled) {
                        ImageRequestBuilder.setTarget(request, null,
                                new BranchedCallback((ItvRowAdapter) this.target, 5, (RoundedCardViewHolder) this.payload), 3);
                    }
                    return Unit.INSTANCE;
                }
            case 3:
                {
                    Throwable e = (Throwable) obj;
                    // Delivers target to the owner callback. Any error it returns is handed to the
                    // coroutine exception handler of the context in payload.
                    UndeliveredException error = UndeliveredElements.callCatching((ValueCallback) this.owner, this.target, null);
                    if (error != null) {
                        CoroutineBuilders.handleException((TaskContext) this.payload, error);
                    }
                    return Unit.INSTANCE;
                }
            case 4:
                {
                    ImageRequestBuilder request = (ImageRequestBuilder) obj;
                    Checks.checkParameter(request, "$this$load");
                    // The transparent placeholder keeps the logo area empty while the image loads.
                    request.placeholder(android.R.color.transparent);
                    ImageRequestBuilder.setTarget(request, null, new ImageLoadCallback((ChannelRowHolder) this.owner, (String) this.target, (Channel) this.payload, 2), 3);
                    return Unit.INSTANCE;
                }
            default:
                {
                    Throwable e = (Throwable) obj;
                    Checks.checkParameter(e, "it");
                    PlayerActivity activity = (PlayerActivity) this.owner;
                    // Failures reaching a finishing, destroyed or stopped activity are ignored.
                    if (!activity.isFinishing() && !activity.isDestroyed() && !activity.playbackStopped) {
                        PlaybackTarget current = activity.target;
                        if (current == null) {
                            Checks.throwUninitialized("target");
                            throw null;
                        }
                        // Only a failure for the target still showing is reported. A failure for
                        // an earlier target is ignored.
                        if (Checks.areEqual((PlaybackTarget) this.target, current)) {
                            activity.reportPlaybackDiagnostic(e, "playback_resolve_failed", activity.responseCodeOf(e),
                                    "RESOLVE_FAILED");
                            ResolveException resolveError;
                            if (e instanceof ResolveException) {
                                resolveError = (ResolveException) e;
                            } else {
                                resolveError = null;
                            }
                            if (resolveError != null) {
                                // A ResolveException also launches ResolveErrorTask on a scope
                                // taken from the activity, in addition to the general failure
                                // handling below.
                                CoroutineBuilders.launch(androidx.lifecycle.T_2.f(activity), null, null, new ResolveErrorTask(activity, resolveError, null), 3);
                            }
                            // Runs for every matching failure, whatever its type, with payload as
                            // the extra string.
                            activity.handlePlaybackResolveFailure(e, (String) this.payload);
                        }
                    }
                    return Unit.INSTANCE;
                }
        }
    }
}
