/*
 * Packs many unrelated deferred actions into one Runnable: kind picks the action, and target is
 * cast to the type that action expects. Posting a target of the wrong type therefore fails with
 * ClassCastException only when the runnable runs, not when it is built. Most kinds forward to a
 * static method or make one call on the target. A few carry their own logic, such as a countdown
 * step, surface release, activity recreation, font loading, square layout and pending task
 * release. Each run does one action and returns; any kind above 28, or negative, runs player track
 * collection.
 */
package app.billing;

import android.app.Activity;
import android.app.Application;
import android.graphics.SurfaceTexture;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.Trace;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.activity.ComponentActivity;
import androidx.media3.ui.PlayerView;

import com.google.android.material.sidesheet.SideSheetBehavior;
import com.dralera.client.ui.BaseActivity;
import com.dralera.client.ui.block.BlockingActivity;
import com.dralera.client.ui.itv.CorexHomeActivity;
import com.dralera.client.ui.itv.CorexShareDeviceActivity;
import com.dralera.client.ui.itv.ItvAppsActivity;
import com.dralera.client.ui.itv.Love69HomeActivity;
import com.dralera.client.ui.me.SubscriptionPaymentActivity;
import com.dralera.client.ui.vod.AuroraVodActivity;

import app.api.ApiService;
import app.sync.Flusher;
import app.tasks.FlushTask;
import app.util.Countdown;
import app.util.Controller;
import app.util.ControllerHolder;
import app.util.TraceTags;
import app.ui.AnimationHolder;
import app.ui.SquareLayoutTask;
import app.ui.SheetController;
import app.ui.PendingTask;
import app.ui.TaskListener;
import app.ui.TaskDispatcher;
import app.player.SurfaceHolderState;
import app.player.callback.PlayerActivityHandler;
import app.nav.Navigator;
import app.nav.Route;
import app.nav.Step;
import app.support.DragHelper;
import app.io.IoUtils;
import app.text.FontLoader;
import app.text.FontResult;
import app.text.LoadCallback;
import app.text.MetadataReader;
import app.text.TypefaceBuilder;

import java.lang.reflect.Method;
import java.nio.MappedByteBuffer;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class ActionRunnable implements Runnable {
    /**
     * Fixed for the runnable's life, so posting the same instance again repeats the same action.
     */
    public final int kind;
    /**
     * Payload for the chosen kind, held as Object and cast in each branch.
     */
    public final Object target;

    public ActionRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                SubscriptionPaymentActivity.runPendingPaymentAction((SubscriptionPaymentActivity) this.target);
                return;
            case 1:
                AuroraVodActivity.focusRowLayout((LinearLayout) this.target);
                return;
            case 2:
                // The flusher is the FlushTask's payload, not the task itself.
                Flusher.flush((Flusher) ((FlushTask) this.target).payload);
                return;
            case 3:
                Countdown countdown = (Countdown) this.target;
                // Each run takes one step. Count 3 becomes 2 with no effect, count 1 becomes 0 and
                // fires onCountdownFinished, and a run at 0 gives -1 and throws
                // IllegalStateException carrying that count.
                int remaining = countdown.count - 1;
                countdown.count = remaining;
                if (remaining <= 0) {
                    if (remaining >= 0) {
                        countdown.listener.onCountdownFinished();
                        return;
                    }
                    throw new IllegalStateException(String.valueOf(countdown.count));
                }
                return;
            case 4:
                ControllerHolder controllerHolder = (ControllerHolder) this.target;
                Controller controller = controllerHolder.controller;
                // The pending flag is cleared first, so it already reads false while process runs.
                controller.pending = false;
                controller.process();
                return;
            case 5:
                SurfaceHolderState surfaceHolderState = (SurfaceHolderState) this.target;
                Surface surface = surfaceHolderState.surface;
                // Listeners are each called with null before anything is released, and only when a
                // surface exists.
                if (surface != null) {
                    for (androidx.media3.exoplayer.A_2 surfaceListener : (CopyOnWriteArrayList<androidx.media3.exoplayer.A_2>) surfaceHolderState.listeners) {
                        surfaceListener.b.X(null);
                    }
                }
                // The texture is released before the surface. Both fields are then nulled, so a
                // second run finds nothing to notify or release.
                SurfaceTexture surfaceTexture = surfaceHolderState.surfaceTexture;
                if (surfaceTexture != null) {
                    surfaceTexture.release();
                }
                if (surface != null) {
                    surface.release();
                }
                surfaceHolderState.surfaceTexture = null;
                surfaceHolderState.surface = null;
                return;
            case 6:
                ((AnimationHolder) this.target).stateTarget.jumpToCurrentState();
                return;
            case 7:
                ((ComponentActivity) this.target).invalidateMenu();
                return;
            case 8:
                androidx.activity.k_2 pendingAction = (androidx.activity.k_2) this.target;
                Runnable runnable = pendingAction.l;
                if (runnable != null) {
                    runnable.run();
                    pendingAction.l = null;
                    return;
                }
                return;
            case 9:
                androidx.activity.l_2.a((androidx.activity.l_2) this.target);
                return;
            case 10:
                Activity activity = (Activity) this.target;
                // A finishing activity is left alone and nothing is recreated.
                if (!activity.isFinishing()) {
                    int sdkInt = Build.VERSION.SDK_INT;
                    // API 28 and above always use a plain recreate.
                    if (sdkInt >= 28) {
                        Class recreatorClass = androidx.core.app.h_2.a;
                        activity.recreate();
                        return;
                    }
                    Class legacyRecreatorClass = androidx.core.app.h_2.a;
                    // API 26 and 27 relaunch the activity through reflection
                    boolean relaunchByReflection = sdkInt == 26 || sdkInt == 27;
                    Method method = androidx.core.app.h_2.f;
                    // The reflective path needs method f when relaunching by reflection on API 26
                    // or 27, and also needs h_2.e or h_2.d to be non-null. If either requirement
                    // fails, control drops to the plain recreate below.
                    if ((!relaunchByReflection || method != null)
                            && (androidx.core.app.h_2.e != null || androidx.core.app.h_2.d != null)) {
                        try {
                            Object token = androidx.core.app.h_2.c.get(activity);
                            // A null result from either field get also falls through to the plain
                            // recreate.
                            if (token != null) {
                                Object activityThread = androidx.core.app.h_2.b.get(activity);
                                if (activityThread != null) {
                                    Application application = activity.getApplication();
                                    androidx.core.app.g_2 callbacks = new androidx.core.app.g_2(activity);
                                    // The callbacks are registered before the relaunch, and the
                                    // second post sits in finally, so it is queued even when
                                    // invoke throws. That throw is then caught below, and the
                                    // activity is recreated plainly.
                                    application.registerActivityLifecycleCallbacks(callbacks);
                                    Handler handler = androidx.core.app.h_2.g;
                                    handler.post(new DeferredActionRunnable(callbacks, 5, token));
                                    try {
                                        if (relaunchByReflection) {
                                            method.invoke(activityThread, token, null, null, 0, Boolean.FALSE, null, null, Boolean.FALSE, Boolean.FALSE);
                                        } else {
                                            activity.recreate();
                                        }
                                    } finally {
                                        handler.post(new DeferredActionRunnable(application, 6, callbacks));
                                    }
                                    return;
                                }
                            }
                        } catch (Throwable ignored) {
                            // falls back to a plain recreate below
                        }
                    }
                    activity.recreate();
                }
                return;
            case 11:
                androidx.lifecycle.H_2 processOwner = (androidx.lifecycle.H_2) this.target;
                Intrinsics.checkNotNullParameter(processOwner, "this$0");
                // Within one run, ON_PAUSE is sent before ON_STOP. ON_STOP needs b at zero and m
                // true, and this run sets m whenever l is zero.
                if (processOwner.l == 0) {
                    processOwner.m = true;
                    processOwner.p.e(androidx.lifecycle.m_2.ON_PAUSE);
                }
                if (processOwner.b == 0 && processOwner.m) {
                    processOwner.p.e(androidx.lifecycle.m_2.ON_STOP);
                    processOwner.n = true;
                    return;
                }
                return;
            case 12:
                androidx.media3.exoplayer.audio.P_2 audioSink = (androidx.media3.exoplayer.audio.P_2) this.target;
                // Nothing happens until k0 reaches 300000; then a1 is set on the object behind s.l
                // and k0 starts again from zero.
                if (audioSink.k0 >= 300000) {
                    ((androidx.media3.exoplayer.audio.T_2) audioSink.s.l).a1 = true;
                    audioSink.k0 = 0L;
                    return;
                }
                return;
            case 13:
                ((androidx.media3.ui.e_2) this.target).d(false);
                return;
            case 14:
                ((androidx.media3.ui.s_2) this.target).o();
                return;
            case 15:
                ((PlayerView) this.target).invalidate();
                return;
            case 16:
                FontLoader fontLoader = (FontLoader) this.target;
                // The listener is checked under the lock first; when it is already null, the fetch
                // is skipped entirely.
                synchronized (fontLoader.lock) {
                    if (fontLoader.listener == null) {
                        return;
                    }
                }
                try {
                    FontResult fontResult = fontLoader.fetchFont();
                    int resultCode = fontResult.resultCode;
                    if (resultCode == 2) {
                        synchronized (fontLoader.lock) {
                        }
                    }
                    // Any result other than 0, code 2 included, becomes a RuntimeException that
                    // the catch below reports through onFailed.
                    if (resultCode != 0) {
                        throw new RuntimeException("fetchFonts result is not OK. (" + resultCode + ")");
                    }
                    ApiService metadataRepo;
                    try {
                        int traceTag = TraceTags.tag;
                        // Each Trace section is closed in a finally, so the nested sections stay
                        // balanced even when typeface, buffer or metadata creation throws.
                        Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface");
                        fontLoader.builder.getClass();
                        Typeface typeface = TypefaceBuilder.impl.createFromFontInfo(fontLoader.context, new FontResult[]{fontResult}, 0);
                        MappedByteBuffer buffer = IoUtils.mapFile(fontLoader.context, fontResult.uri);
                        // A missing buffer or typeface counts as a failure and is reported like
                        // any other throwable.
                        if (buffer == null || typeface == null) {
                            throw new RuntimeException("Unable to open file.");
                        }
                        try {
                            Trace.beginSection("EmojiCompat.MetadataRepo.create");
                            metadataRepo = new ApiService(typeface, MetadataReader.read(buffer));
                        } finally {
                            Trace.endSection();
                        }
                    } finally {
                        Trace.endSection();
                    }
                    synchronized (fontLoader.lock) {
                        // The listener is read again under the lock, and no callback runs if it is
                        // null by now. cleanUp follows on success and on failure alike.
                        LoadCallback loadCallback = fontLoader.listener;
                        if (loadCallback != null) {
                            loadCallback.onLoaded(metadataRepo);
                        }
                    }
                    fontLoader.cleanUp();
                } catch (Throwable error) {
                    synchronized (fontLoader.lock) {
                        LoadCallback failedCallback = fontLoader.listener;
                        if (failedCallback != null) {
                            failedCallback.onFailed(error);
                        }
                    }
                    fontLoader.cleanUp();
                }
                return;
            case 17:
                CorexHomeActivity.focusLivePreviewCard((CorexHomeActivity) this.target);
                return;
            case 18:
                CorexShareDeviceActivity.focusBackButton((CorexShareDeviceActivity) this.target);
                return;
            case 19:
                CorexShareDeviceActivity.requestButtonFocus((Button) this.target);
                return;
            case 20:
                ItvAppsActivity.runPendingAppsAction((ItvAppsActivity) this.target);
                return;
            case 21:
                SquareLayoutTask squareLayoutTask = (SquareLayoutTask) this.target;
                Intrinsics.checkNotNullParameter(squareLayoutTask, "$b");
                FrameLayout frameLayout = (FrameLayout) squareLayoutTask.root;
                View childAt = frameLayout.getChildAt(0);
                // With no first child, the frame is left unchanged.
                if (childAt != null) {
                    // The side is two thirds of the frame's shorter dimension, truncated: a 900 by
                    // 600 frame gives 400. The frame's height and the child's width and height all
                    // become that size.
                    int min = (int) ((Math.min(frameLayout.getWidth(), frameLayout.getHeight()) * 2.0f) / 3.0f);
                    ViewGroup.LayoutParams layoutParams = frameLayout.getLayoutParams();
                    layoutParams.height = min;
                    frameLayout.setLayoutParams(layoutParams);
                    ViewGroup.LayoutParams childParams = childAt.getLayoutParams();
                    childParams.width = min;
                    childParams.height = min;
                    FrameLayout.LayoutParams frameParams = childParams instanceof FrameLayout.LayoutParams ? (FrameLayout.LayoutParams) childParams : null;
                    if (frameParams != null) {
                        // 17 is Gravity.CENTER, which centres the square child when its params are
                        // FrameLayout params.
                        frameParams.gravity = 17;
                    }
                    childAt.setLayoutParams(childParams);
                    frameLayout.requestLayout();
                    childAt.requestLayout();
                    return;
                }
                return;
            case 22:
                Love69HomeActivity.runPendingHomeAction((Love69HomeActivity) this.target);
                return;
            case 23:
                Navigator navigator = (Navigator) this.target;
                // The current route is read once and used both as the send target and inside the
                // Step; the queue is released only after sending.
                Route route = navigator.currentRoute();
                navigator.send(route, 1028, new Step(route, 17));
                navigator.queue.release();
                return;
            case 24:
                SheetController sheetController = (SheetController) this.target;
                // posted is cleared before any settling work.
                sheetController.posted = false;
                SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) sheetController.behavior;
                DragHelper dragHelper = sideSheetBehavior.i;
                // While the drag helper is still settling, settleTo is called again with the same
                // target state. Otherwise the target state is applied directly only when the
                // behavior's h equals 2, and any other value leaves the sheet as it is.
                if (dragHelper != null && dragHelper.continueSettling()) {
                    sheetController.settleTo(sheetController.targetState);
                    return;
                } else if (sideSheetBehavior.h == 2) {
                    sideSheetBehavior.s(sheetController.targetState);
                    return;
                } else {
                    return;
                }
            case 25:
                BaseActivity.runPendingBaseAction((BaseActivity) this.target);
                return;
            case 26:
                PendingTask pendingTask = (PendingTask) this.target;
                // The released flag makes this run take effect once; a later run finds it set and
                // does nothing. The listener, if any, releases the dispatcher before the task is
                // removed from the manager's pending list.
                if (!pendingTask.released) {
                    TaskListener taskListener = pendingTask.listener;
                    if (taskListener != null) {
                        taskListener.release(pendingTask.dispatcher);
                    }
                    pendingTask.manager.pendingTasks.remove(pendingTask);
                    pendingTask.released = true;
                    return;
                }
                return;
            case 27:
                ((TaskDispatcher) this.target).complete(null);
                return;
            case 28:
                BlockingActivity.runPendingBlockAction((BlockingActivity) this.target);
                return;
            default:
                ((PlayerActivityHandler) this.target).collectTrackGroups();
                return;
        }
    }
}
