/*
 * A single Runnable whose kind selects one of several unrelated deferred actions, each casting
 * target and argument to the types it expects. The actions are: animating the email-submitting
 * dots, handing a typeface or a value to a callback, working on media and app-compat objects,
 * reflectively invoking an activity stop method, resuming continuations on dispatchers, draining a
 * limited dispatcher's queue, committing a list diff, and retrying focus on the player's EPG list.
 * Kind 0 and the default kind re-post themselves after a delay until a stop condition holds. Kind
 * 10 re-dispatches itself after a batch of tasks.
 */
package app.billing;

import android.app.Application;
import android.content.ComponentName;
import android.graphics.Typeface;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dralera.client.ui.live.PlayerActivity;
import com.dralera.client.ui.me.MeFragment;
import com.dralera.client.ui.vod.VodCategoryPlaylistFragment;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.Iterator;
import java.util.Objects;

import app.callbacks.ValueConsumer;
import app.checks.TypeChecks;
import app.continuation.EmptyContext;
import app.coroutines.CoroutineBuilders;
import app.coroutines.DispatcherContinuation;
import app.coroutines.TaskDispatcher;
import app.databinding.EmailBinding;
import app.databinding.PlayerBinding;
import app.fonts.TypefaceCallback;
import app.handler.MainHandlerDispatcher;
import app.login.TypefaceRequest;
import app.recycler.ListDiffResult;
import app.recycler.ListDiffer;
import app.runtime.IntRef;
import app.runtime.Intrinsics;
import app.scheduling.LimitedTaskDispatcher;
import app.vod.CategoryPager;
import app.vod.PageRequest;

public final class DeferredActionRunnable implements Runnable {
    /**
     * Values 0 to 11 each have a case in run. Any other value runs the player focus retry.
     */
    public final int kind;
    /**
     * Not final because kind 10 replaces it with each next task taken from the dispatcher.
     */
    public Object target;
    public final Object argument;

    /**
     * Always builds a kind 1 action. The view and delay parameters are not stored.
     */
    public DeferredActionRunnable(View view, VodCategoryPlaylistFragment vodCategoryPlaylistFragment, PageRequest pageRequest, long delayMs) {
        this.kind = 1;
        this.target = vodCategoryPlaylistFragment;
        this.argument = pageRequest;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int kind = this.kind;
        Object target = this.target;
        Object argument = this.argument;
        switch (kind) {
            case 0:
                MeFragment meFragment = (MeFragment) target;
                // Stops the animation once the binding is gone or no email request is pending.
                // Otherwise the dot count runs from 1 to 6 and wraps (5 → 6 → 1), the label is
                // refreshed, and the same runnable is posted again after 280 ms.
                if (meFragment._b == null || !meFragment.hasEmailSubmittingRequest()) {
                    meFragment.stopEmailSubmittingAnimation();
                    return;
                } else {
                    meFragment.emailSubmittingDotCount = meFragment.emailSubmittingDotCount < 6 ? meFragment.emailSubmittingDotCount + 1 : 1;
                    meFragment.updateAccountPrimaryActionLabel();
                    ((EmailBinding) argument).root.postDelayed(this, 280L);
                    return;
                }
            case 1:
                CategoryPager categoryPager = ((VodCategoryPlaylistFragment) target).categoryPager;
                PageRequest pageRequest = (PageRequest) argument;
                if (categoryPager.isActive(pageRequest)) {
                    long startedAt = pageRequest.timing.startedAt;
                    SystemClock.elapsedRealtime();
                    return;
                }
                return;
            case 2:
                TypefaceCallback typefaceCallback = (TypefaceCallback) ((TypefaceRequest) target).callback;
                // A request without a callback is dropped with no effect.
                if (typefaceCallback != null) {
                    typefaceCallback.onTypefaceLoaded((Typeface) argument);
                    return;
                }
                return;
            case 3:
                ((ValueConsumer) target).accept(argument);
                return;
            case 4:
                boolean debug = android.support.v4.media.l_2.b;
                android.support.v4.media.i connection = (android.support.v4.media.i) argument;
                if (debug) {
                    Objects.toString((ComponentName) target);
                    Objects.toString(connection.a.h);
                    connection.a.g();
                }
                if (connection.a()) {
                    android.support.v4.media.j_2 browserImpl = connection.a;
                    browserImpl.i = null;
                    browserImpl.j = null;
                    android.support.v4.media.a_2 callbackHandler = browserImpl.e;
                    callbackHandler.getClass();
                    callbackHandler.b = new WeakReference(null);
                    browserImpl.g = 4;
                    browserImpl.c.i();
                    return;
                }
                return;
            case 5:
                ((androidx.core.app.g_2) target).a = argument;
                return;
            case 6:
                ((Application) target).unregisterActivityLifecycleCallbacks((androidx.core.app.g_2) argument);
                return;
            case 7:
                try {
                    // When h_2.d is non-null it is called with a reason string as the third
                    // argument. Otherwise h_2.e is invoked with only target, argument and
                    // Boolean.FALSE.
                    Method method = androidx.core.app.h_2.d;
                    if (method != null) {
                        method.invoke(target, argument, Boolean.FALSE, "AppCompat recreation");
                    } else {
                        androidx.core.app.h_2.e.invoke(target, argument, Boolean.FALSE);
                    }
                    return;
                } catch (RuntimeException e) {
                    // Only the platform's own "Unable to stop" failure is passed on.
                    if (e.getClass() == RuntimeException.class && e.getMessage() != null && e.getMessage().startsWith("Unable to stop")) {
                        // The class check is exact, so a subclass such as IllegalStateException
                        // with an "Unable to stop" message is still swallowed.
                        throw e;
                    }
                    return;
                } catch (Throwable e) {
                    // Every other throwable is logged and not rethrown, so the runnable never
                    // fails its caller here.
                    Log.e("ActivityRecreator", "Exception while invoking performStopActivity", e);
                    return;
                }
            case 8:
                ((DispatcherContinuation) argument).resumeOn((TaskDispatcher) target);
                return;
            case 9:
                ((DispatcherContinuation) target).resumeOn((MainHandlerDispatcher) argument);
                return;
            case 10:
                // Runs the current task and reports any throwable to the exception handler, so one
                // failing task does not stop the loop. It then moves the next queued task into
                // target, and returns once the queue is empty.
                LimitedTaskDispatcher limitedDispatcher = (LimitedTaskDispatcher) argument;
                int fairnessCounter = 0;
                TaskDispatcher dispatcher;
                while (true) {
                    try {
                        ((Runnable) this.target).run();
                    } catch (Throwable th) {
                        CoroutineBuilders.handleException(EmptyContext.INSTANCE, th);
                    }
                    Runnable nextTask = limitedDispatcher.nextTask();
                    if (nextTask == null) {
                        return;
                    }
                    this.target = nextTask;
                    // After 16 tasks in a row, hand the worker back to the dispatcher if it asks for it.
                    if (++fairnessCounter < 16) {
                        continue;
                    }
                    // The counter is never reset, so from the 16th task onward the dispatch check
                    // runs after every task until a dispatch is needed.
                    dispatcher = limitedDispatcher.dispatcher;
                    if (dispatcher.isDispatchNeeded()) {
                        break;
                    }
                }
                // target already holds the next task, so that task runs first when this runnable
                // is dispatched again.
                dispatcher.dispatch(limitedDispatcher, this);
                return;
            case 11:
                androidx.fragment.app.o0_2 diffTask = (androidx.fragment.app.o0_2) argument;
                ListDiffer differ = (ListDiffer) diffTask.p;
                // Applies only when diffTask.l equals the differ's maxScheduledGeneration.
                // Otherwise the result is discarded and the list is left unchanged.
                if (differ.maxScheduledGeneration == diffTask.l) {
                    differ.list = diffTask.n;
                    // readOnlyList is rebuilt as an unmodifiable view of the new list before the
                    // updates are dispatched.
                    differ.readOnlyList = Collections.unmodifiableList(differ.list);
                    ((ListDiffResult) target).dispatchUpdatesTo((androidx.media3.exoplayer.audio.L_2) differ.updateCallback);
                    Iterator it = differ.listeners.iterator();
                    if (it.hasNext()) {
                        TypeChecks.checkCast(it.next());
                        throw null;
                    }
                    // diffTask.o, when present, runs only after the list has been replaced and the
                    // updates dispatched.
                    Runnable commitCallback = (Runnable) diffTask.o;
                    if (commitCallback != null) {
                        commitCallback.run();
                        return;
                    }
                    return;
                }
                return;
            default:
                // Works only while a catchup focus is pending in preview mode and the right panel
                // is visible (0 is View.VISIBLE). It then makes the panel focusable, moves focus
                // into the EPG list if it is not already there, and focuses the playing program.
                PlayerActivity playerActivity = (PlayerActivity) target;
                if (playerActivity.pendingCatchupProgramFocusOnOpen && playerActivity.previewMode) {
                    PlayerBinding playerBinding = playerActivity.b;
                    if (playerBinding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("b");
                        throw null;
                    }
                    if (playerBinding.previewRightPanel.getVisibility() == 0) {
                        PlayerBinding playerBinding2 = playerActivity.b;
                        if (playerBinding2 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("b");
                            throw null;
                        }
                        RecyclerView rvChannelEpg = playerBinding2.rvChannelEpg;
                        if (!playerActivity.isFocusInside(rvChannelEpg)) {
                            playerActivity.setPreviewRightPanelFocusable(true);
                            PlayerBinding playerBinding3 = playerActivity.b;
                            if (playerBinding3 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("b");
                                throw null;
                            }
                            playerBinding3.rvChannelEpg.requestFocus();
                        }
                        playerActivity.focusPreviewPlayingProgramFromTarget(6);
                        // Each run uses one attempt. A counter starting at 3 re-posts after 2 and
                        // 1, then stops at 0, so the runnable runs at most three times, 80 ms
                        // apart.
                        int remainingAttempts = ((IntRef) argument).element - 1;
                        ((IntRef) argument).element = remainingAttempts;
                        if (remainingAttempts > 0 && playerActivity.pendingCatchupProgramFocusOnOpen) {
                            playerActivity.overlayAutoHideHandler.postDelayed(this, 80L);
                            return;
                        }
                        // When the attempts run out, the pending flag is cleared and channel list
                        // focus is turned back on.
                        if (playerActivity.pendingCatchupProgramFocusOnOpen) {
                            playerActivity.pendingCatchupProgramFocusOnOpen = false;
                            playerActivity.setPreviewChannelListFocusEnabled(true);
                        }
                        playerActivity.pendingCatchupFocusGuardRunnable = null;
                        return;
                    }
                }
                // The guard reference is cleared on every path except a re-post, so it is non-null
                // only while a retry is scheduled.
                playerActivity.pendingCatchupFocusGuardRunnable = null;
                return;
        }
    }

    /**
     * The general constructor: kind picks the branch in run, which then casts target and argument
     * to that branch's types.
     */
    public DeferredActionRunnable(Object target, int kind, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    /**
     * Takes argument before target. The boolean only distinguishes this overload and is not
     * stored.
     */
    public DeferredActionRunnable(Object argument, Object target, int kind, boolean reversed) {
        this.kind = kind;
        this.argument = argument;
        this.target = target;
    }
}
