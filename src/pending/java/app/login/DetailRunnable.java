/*
 * Runs one posted action chosen by an integer kind, with target and payload as the two values that
 * action needs. Each case casts both to its own types, so the kind must match what the poster
 * passed or the cast throws ClassCastException. Many cases forward straight to a static helper or
 * an adapter callback. The longer inline cases route remote-control commands (kind 5), build a
 * barcode scan result intent (kind 17), and update player, analytics and surface state (kind 2 and
 * several of kinds 18 to 28). No state is kept between runs; every change lands on the target
 * objects.
 */
package app.login;

import app.vod.VodRecommendAdapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.graphics.Typeface;
import android.graphics.YuvImage;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.media3.ui.PlayerView;

import app.billing.CardFocusNode;
import app.billing.PaymentStage;
import app.core.ActivityTracker;
import app.belroria.EpgState;
import app.belroria.ResultSuccess;
import app.model.VodEpisode;
import app.model.VodItem;
import app.ui.search.RemoteKeyDispatcher;
import app.ui.search.SectionAdapter;
import app.vod.DetailPayload;
import app.vod.PageRequest;
import app.vod.VodCardAdapter;

import com.dralera.client.ClientApp;
import com.dralera.client.ui.MainActivity;
import com.dralera.client.ui.me.MeFragment;
import com.dralera.client.ui.me.SubscriptionPaymentActivity;
import com.dralera.client.ui.search.SearchActivity;
import com.dralera.client.ui.vod.AuroraVodActivity;
import com.dralera.client.ui.vod.VodCategoryPlaylistFragment;
import com.dralera.client.ui.vod.VodDetailActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.Reference;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import n0.W_2;

/** Runnable that performs one of several posted actions, chosen by {@code kind}. */
public final class DetailRunnable implements Runnable {
    /**
     * Selects the branch of run(); values 0 to 28 have their own case, and anything else falls to
     * the default PlayerView branch.
     */
    public final int kind;
    /**
     * First argument of the chosen action, cast per case to a callback, activity, adapter, player
     * object or context; its type is not checked before the cast.
     */
    public final Object target;
    /**
     * Second argument, also cast per case; for kind 23 it is the Runnable to execute, for kind 5
     * the command string.
     */
    public final Object payload;

    /**
     * Parameter order is target, kind, payload, unlike the field order, so posting code passes the
     * kind in the middle.
     */
    public DetailRunnable(Object target, int kind, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void run() {
        // Working values shared across cases: positionUs and positionChanged are used only by kind
        // 25, dialog by kind 5, and imagePath and segmentIndex by kind 17. positionUs starts at
        // the same sentinel that kind 25 passes on when no position change is pending.
        long positionUs = -9223372036854775807L;
        Dialog dialog = null;
        String imagePath = null;
        int segmentIndex = 0;
        boolean positionChanged = true;
        switch (kind) {
            case 0: {
                // Kind 0: target is a callback whose d() yields the input method manager, and
                // payload is the field that should get the soft keyboard; when d() gives null the
                // request is skipped.
                V3.a_2 actionCallback = (V3.a_2) target;
                W3.h_2.e(actionCallback, "$imm");
                EditText input = (EditText) payload;
                W3.h_2.e(input, "$input");
                InputMethodManager manager = (InputMethodManager) actionCallback.d();
                if (manager != null) {
                    manager.showSoftInput(input, 1);
                    return;
                }
                return;
            }
            case 1: {
                // Kind 1: target carries two tag keys, p and q, where -1 marks a key as unused.
                // Every view in the payload array gets the current System.nanoTime() under p and
                // has its tag under q cleared; with p = -1 and q set, only the clearing happens.
                B.C_2 tagHolder = (B.C_2) target;
                int keyTime = tagHolder.p;
                View[] views = (View[]) payload;
                if (keyTime != -1) {
                    for (View view : views) {
                        view.setTag(tagHolder.p, Long.valueOf(System.nanoTime()));
                    }
                }
                if (tagHolder.q != -1) {
                    for (View view : views) {
                        view.setTag(tagHolder.q, null);
                    }
                }
                return;
            }
            case 2: {
                // Kind 2: payload is the new timeline; K, L, M and N are all rewritten from it
                // before either q is notified or y() runs, so both paths see the updated fields.
                B0.Y_2 controller = (B0.Y_2) target;
                V0.b_2 mediaSourceHolder = controller.C;
                I0.B_2 timeline = (I0.B_2) payload;
                // K keeps the payload timeline only when C is null; otherwise a fresh I0.s_2 built
                // with the sentinel replaces it.
                controller.K = mediaSourceHolder == null ? timeline : new I0.s_2(-9223372036854775807L);
                controller.L = timeline.k();
                boolean isLive;
                // isLive is true only when R is false and timeline.k() returns the sentinel; with
                // R false and k() = 30000, isLive is false and N becomes 1.
                if (!controller.R && timeline.k() == -9223372036854775807L) {
                    isLive = true;
                } else {
                    isLive = false;
                }
                controller.M = isLive;
                controller.N = isLive ? 7 : 1;
                // When G is set, q.t gets the stored L, the timeline's b() flag and the fresh M;
                // otherwise y() runs instead, not in addition.
                if (controller.G) {
                    long position = controller.L;
                    boolean flag = timeline.b();
                    boolean liveNow = controller.M;
                    controller.q.t(position, flag, liveNow);
                } else {
                    controller.y();
                }
                return;
            }
            case 3:
                // Kinds 3, 4, 6 to 8, 10 and 12 to 14 pass target and payload straight to static
                // helpers of the named screens.
                MeFragment.applyCardFocus((CardFocusNode) target, (MeFragment) payload);
                return;
            case 4:
                SubscriptionPaymentActivity.applyPaymentStage((SubscriptionPaymentActivity) target, (PaymentStage) payload);
                return;
            case 5: {
                // Remote-control command: a visible dialog of the current activity gets it first.
                Context context = (Context) target;
                // Kind 5: target is the context used for volume changes and the home intent;
                // payload is the command name.
                String action = (String) payload;
                W3.h_2.e(context, "$context");
                W3.h_2.e(action, "$action");
                Handler handler = RemoteKeyDispatcher.handler;
                // The command time is stamped before any routing, so it is updated even for
                // actions that end up doing nothing.
                RemoteKeyDispatcher.lastCommandTime = SystemClock.elapsedRealtime();
                ClientApp.Companion.getClass();
                // A dialog is chosen only when a current activity exists, the dialogActivity
                // reference still points to that same activity, and dialogProvider returns a
                // dialog whose isShowing() is true; if any check fails, dialog stays null.
                Activity activity = ActivityTracker.currentActivity();
                if (activity != null) {
                    Reference ref = RemoteKeyDispatcher.dialogActivity;
                    if ((ref != null ? (Activity) ref.get() : null) == activity) {
                        V3.a_2 callback = RemoteKeyDispatcher.dialogProvider;
                        if (callback != null) {
                            Dialog candidate = (Dialog) callback.d();
                            if (candidate != null && candidate.isShowing()) {
                                dialog = candidate;
                            }
                        }
                    }
                }
                // With a dialog showing, ok, back and the four directions are consumed here and
                // return; every other action, such as volume_up, breaks out and still reaches the
                // general switch below.
                if (dialog != null) {
                    switch (action) {
                        case "ok":
                            RemoteKeyDispatcher.sendKeyToDialog(dialog, 23);
                            return;
                        case "up":
                            RemoteKeyDispatcher.moveDialogFocus(dialog, 33, 19);
                            return;
                        case "back":
                            RemoteKeyDispatcher.sendKeyToDialog(dialog, 4);
                            return;
                        case "down":
                            RemoteKeyDispatcher.moveDialogFocus(dialog, 130, 20);
                            return;
                        case "left":
                            RemoteKeyDispatcher.moveDialogFocus(dialog, 17, 21);
                            return;
                        case "right":
                            RemoteKeyDispatcher.moveDialogFocus(dialog, 66, 22);
                            return;
                        default:
                            break;
                    }
                }
                // General handling, also reached for any action the dialog switch did not take. An
                // action matching no case does nothing.
                switch (action) {
                    case "volume_up":
                        RemoteKeyDispatcher.adjustVolume(context, 1);
                        break;
                    case "delete":
                        RemoteKeyDispatcher.sendKey(67);
                        break;
                    case "volume_down":
                        RemoteKeyDispatcher.adjustVolume(context, -1);
                        break;
                    case "ok": {
                        // On MainActivity the confirm command is resolved in steps; any other
                        // activity, or none, just gets sendKey(23).
                        Activity activity1 = ActivityTracker.currentActivity();
                        if (activity1 instanceof MainActivity) {
                            MainActivity mainActivity = (MainActivity) activity1;
                            View currentFocus = mainActivity.getCurrentFocus();
                            int inSpecialGroup;
                            // inSpecialGroup becomes 1 when nothing is focused, or the focus lies
                            // inside the group with id 2131362786, is or lies inside the view with
                            // id 2131362787, or lies inside the one with id 2131362784; it is 0
                            // only when all three checks fail.
                            if (currentFocus != null) {
                                ViewGroup group = mainActivity.findViewById(2131362786);
                                W3.h_2.b(group);
                                if (RemoteKeyDispatcher.isInside(currentFocus, group)) {
                                    inSpecialGroup = 1;
                                } else {
                                    View view = mainActivity.findViewById(2131362787);
                                    if (currentFocus != view) {
                                        W3.h_2.b(view);
                                        if (RemoteKeyDispatcher.isInside(currentFocus, view)) {
                                            inSpecialGroup = 1;
                                        } else {
                                            View view1 = mainActivity.findViewById(2131362784);
                                            W3.h_2.b(view1);
                                            if (RemoteKeyDispatcher.isInside(currentFocus, view1)) {
                                                inSpecialGroup = 1;
                                            } else {
                                                inSpecialGroup = 0;
                                            }
                                        }
                                    } else {
                                        inSpecialGroup = 1;
                                    }
                                }
                            } else {
                                inSpecialGroup = 1;
                            }
                            // handleRemoteConfirmKey() is called before inSpecialGroup is
                            // consulted, so it runs even when the focus sits in one of those
                            // groups; focus is read again afterwards so later checks use whatever
                            // is focused after the call.
                            boolean handleRemoteConfirmKey = mainActivity.handleRemoteConfirmKey();
                            View focusNow = mainActivity.getCurrentFocus();
                            // The focus counts as clickable only if it is shown, focusable, and
                            // clickable, long-clickable or has click listeners.
                            int focusVisibleClickable = focusNow != null && focusNow.isShown() && focusNow.isFocusable() && (focusNow.isClickable() || focusNow.hasOnClickListeners() || focusNow.isLongClickable()) ? 1 : 0;
                            int focusNotInteractive;
                            // A focused ViewGroup counts as non-interactive when it has no id (-1)
                            // or has children but no click, long-click or listener of its own; a
                            // focused plain View never does, and no focus at all always does.
                            if (focusNow != null) {
                                if (focusNow instanceof ViewGroup) {
                                    ViewGroup group = (ViewGroup) focusNow;
                                    if (group.getId() == -1 || (!group.isClickable() && !group.hasOnClickListeners() && !group.isLongClickable() && group.getChildCount() > 0)) {
                                        focusNotInteractive = 1;
                                    } else {
                                        focusNotInteractive = 0;
                                    }
                                } else {
                                    focusNotInteractive = 0;
                                }
                            } else {
                                focusNotInteractive = 1;
                            }
                            RemoteKeyDispatcher.trackFocus(focusNow);
                            // Order of decisions: if the activity handled the key or the focus is
                            // in a special group, stop; else a clickable, interactive focus gets
                            // sendKey(23); else the activity is asked to focus its primary
                            // content, and sendKey(23) is sent only when that returns false. A
                            // focused ViewGroup with id -1 outside the groups takes the last path.
                            if (handleRemoteConfirmKey || inSpecialGroup != 0) {
                                break;
                            }
                            if (focusVisibleClickable != 0 && focusNotInteractive == 0) {
                                RemoteKeyDispatcher.sendKey(23);
                                break;
                            } else {
                                boolean requestRemotePrimaryContentFocus = mainActivity.requestRemotePrimaryContentFocus();
                                // Focus is tracked again so the tracked view reflects the state
                                // after the request.
                                RemoteKeyDispatcher.trackFocus(mainActivity.getCurrentFocus());
                                if (requestRemotePrimaryContentFocus) {
                                    break;
                                } else {
                                    RemoteKeyDispatcher.sendKey(23);
                                    break;
                                }
                            }
                        } else {
                            RemoteKeyDispatcher.sendKey(23);
                            break;
                        }
                    }
                    case "up": {
                        // Each direction is offered first to a SearchActivity, then to a
                        // MainActivity, through handleRemoteDirectionKey; only when neither
                        // handles it does moveFocus run with that direction's pair of numbers.
                        // down, left and right below follow the same order with their own pairs.
                        Activity activity1 = ActivityTracker.currentActivity();
                        if (activity1 instanceof SearchActivity) {
                            SearchActivity activity2 = (SearchActivity) activity1;
                            if (activity2.handleRemoteDirectionKey(19)) {
                                break;
                            }
                        }
                        if (activity1 instanceof MainActivity && ((MainActivity) activity1).handleRemoteDirectionKey(19)) {
                            break;
                        } else {
                            RemoteKeyDispatcher.moveFocus(33, 19);
                            break;
                        }
                    }
                    case "back": {
                        Activity activity1 = ActivityTracker.currentActivity();
                        // Activities built on ComponentActivity go through b() on their back-press
                        // dispatcher; any other activity, or none, gets sendKey(4).
                        if (activity1 instanceof ComponentActivity) {
                            ((ComponentActivity) activity1).getOnBackPressedDispatcher().b();
                            break;
                        } else {
                            RemoteKeyDispatcher.sendKey(4);
                            break;
                        }
                    }
                    case "down": {
                        Activity activity1 = ActivityTracker.currentActivity();
                        if (activity1 instanceof SearchActivity) {
                            SearchActivity activity2 = (SearchActivity) activity1;
                            if (activity2.handleRemoteDirectionKey(20)) {
                                break;
                            }
                        }
                        if (activity1 instanceof MainActivity && ((MainActivity) activity1).handleRemoteDirectionKey(20)) {
                            break;
                        } else {
                            RemoteKeyDispatcher.moveFocus(130, 20);
                            break;
                        }
                    }
                    case "home":
                        // Home starts MainActivity from the passed context with the given flags,
                        // whatever activity is current.
                        context.startActivity(new Intent(context, MainActivity.class).addFlags(872415232));
                        break;
                    case "left": {
                        Activity activity1 = ActivityTracker.currentActivity();
                        if (activity1 instanceof SearchActivity) {
                            SearchActivity activity2 = (SearchActivity) activity1;
                            if (activity2.handleRemoteDirectionKey(21)) {
                                break;
                            }
                        }
                        if (activity1 instanceof MainActivity && ((MainActivity) activity1).handleRemoteDirectionKey(21)) {
                            break;
                        } else {
                            RemoteKeyDispatcher.moveFocus(17, 21);
                            break;
                        }
                    }
                    case "menu":
                        RemoteKeyDispatcher.sendKey(82);
                        break;
                    case "mute":
                        RemoteKeyDispatcher.adjustVolume(context, 101);
                        break;
                    case "right": {
                        Activity activity1 = ActivityTracker.currentActivity();
                        if (activity1 instanceof SearchActivity) {
                            SearchActivity activity2 = (SearchActivity) activity1;
                            if (activity2.handleRemoteDirectionKey(22)) {
                                break;
                            }
                        }
                        if (activity1 instanceof MainActivity && ((MainActivity) activity1).handleRemoteDirectionKey(22)) {
                            break;
                        } else {
                            RemoteKeyDispatcher.moveFocus(66, 22);
                            break;
                        }
                    }
                    case "settings":
                        RemoteKeyDispatcher.sendKey(176);
                        break;
                }
                return;
            }
            case 6:
                SearchActivity.showSoftKeyboardOnPost((InputMethodManager) target, (SearchActivity) payload);
                return;
            case 7:
                SearchActivity.applyResults((List) target, (SearchActivity) payload);
                return;
            case 8:
                SearchActivity.restoreResultChip((TextView) target, (SearchActivity) payload);
                return;
            case 9: {
                // Kinds 9, 11 and 16 hand the payload VodItem to an adapter callback:
                // sectionListener for 9, clickHandler for 11 and onFocusChange for 16.
                SectionAdapter adapter = (SectionAdapter) target;
                W3.h_2.e(adapter, "this$0");
                VodItem item = (VodItem) payload;
                W3.h_2.e(item, "$v");
                adapter.sectionListener.c(item);
                return;
            }
            case 10:
                AuroraVodActivity.restoreTextFocus((TextView) target, (AuroraVodActivity) payload);
                return;
            case 11: {
                VodCardAdapter adapter = (VodCardAdapter) target;
                W3.h_2.e(adapter, "this$0");
                VodItem item = (VodItem) payload;
                W3.h_2.e(item, "$v");
                adapter.clickHandler.c(item);
                return;
            }
            case 12:
                VodCategoryPlaylistFragment.applyPageRequest((VodCategoryPlaylistFragment) target, (PageRequest) payload);
                return;
            case 13:
                VodDetailActivity.applyEpisode((VodDetailActivity) target, (VodEpisode) payload);
                return;
            case 14:
                VodDetailActivity.restoreViewFocus((View) target, (VodDetailActivity) payload);
                return;
            case 15: {
                // Kind 15 expects the payload EpgState to be a ResultSuccess whose data is a
                // DetailPayload; any other state throws ClassCastException here. Its episodes and
                // season are rendered in one call.
                VodDetailActivity activity = (VodDetailActivity) target;
                W3.h_2.e(activity, "this$0");
                EpgState state = (EpgState) payload;
                W3.h_2.e(state, "$s");
                DetailPayload detail = (DetailPayload) ((ResultSuccess) state).data;
                activity.renderEpisodes(detail.episodes, detail.season);
                return;
            }
            case 16: {
                VodRecommendAdapter adapter = (VodRecommendAdapter) target;
                W3.h_2.e(adapter, "this$0");
                VodItem item = (VodItem) payload;
                W3.h_2.e(item, "$item");
                adapter.onFocusChange.c(item);
                return;
            }
            case 17: {
                // Deliver a scan result, optionally with a saved JPEG of the scanned frame.
                F3.j_2 scanState = (F3.j_2) ((PlaybackRetryPhase) target).owner;
                // scanState.d decides whether a frame image is saved; when it is false, imagePath
                // stays null and no image path extra is added.
                boolean needsImage = scanState.d;
                F3.b_2 resultHolder = (F3.b_2) payload;
                Activity activity = scanState.a;
                if (needsImage) {
                    F3.y_2 frame = resultHolder.b;
                    F3.s_2 plane = frame.a;
                    int width = plane.b;
                    int height = plane.c;
                    // The JPEG covers the whole plane from (0,0) to (width,height); frame.b is
                    // passed as YuvImage's format argument, and null is passed as its strides.
                    Rect rect = new Rect(0, 0, width, height);
                    int width2 = plane.b;
                    int height2 = plane.c;
                    byte[] data = plane.a;
                    int stride = frame.b;
                    YuvImage image = new YuvImage(data, stride, width2, height2, null);
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    // Compressed at quality 90, then decoded with inSampleSize 2, which halves
                    // each dimension: a 1280x720 frame becomes a 640x360 bitmap.
                    image.compressToJpeg(rect, 90, stream);
                    byte[] jpeg = stream.toByteArray();
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inSampleSize = 2;
                    Bitmap bitmap = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length, options);
                    int rotation = frame.c;
                    // frame.c is applied as a rotation in degrees only when non-zero, producing a
                    // new bitmap; 90 turns the 640x360 bitmap into 360x640.
                    if (rotation != 0) {
                        Matrix matrix = new Matrix();
                        matrix.postRotate(rotation);
                        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
                    }
                    // The bitmap is written at quality 100 to a uniquely named barcodeimage temp
                    // file in the activity cache directory; on IOException only a warning is
                    // logged and the result is still delivered without an image path.
                    try {
                        File file = File.createTempFile("barcodeimage", ".jpg", activity.getCacheDir());
                        FileOutputStream fileStream = new FileOutputStream(file);
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileStream);
                        fileStream.close();
                        imagePath = file.getAbsolutePath();
                    } catch (IOException e) {
                        Log.w("j", "Unable to create temporary file and store bitmap! " + e);
                    }
                }
                // The result intent carries the text from resultHolder.a.a and its format, plus
                // optional extras; raw bytes are added only when present and non-empty.
                Intent intent = new Intent("com.google.zxing.client.android.SCAN");
                intent.addFlags(524288);
                intent.putExtra("SCAN_RESULT", resultHolder.a.a);
                H2.m_2 result = resultHolder.a;
                intent.putExtra("SCAN_RESULT_FORMAT", result.d.toString());
                byte[] barcodeBytes = result.b;
                if (barcodeBytes != null && barcodeBytes.length > 0) {
                    intent.putExtra("SCAN_RESULT_BYTES", barcodeBytes);
                }
                // Each metadata extra is added only when its key is present: extension text,
                // orientation as an int, error-correction level and byte segments.
                Map metadata = result.e;
                if (metadata != null) {
                    H2.n_2 metadataType = H2.n_2.UPC_EAN_EXTENSION;
                    if (metadata.containsKey(metadataType)) {
                        intent.putExtra("SCAN_RESULT_UPC_EAN_EXTENSION", metadata.get(metadataType).toString());
                    }
                    Number number = (Number) metadata.get(H2.n_2.ORIENTATION);
                    if (number != null) {
                        intent.putExtra("SCAN_RESULT_ORIENTATION", number.intValue());
                    }
                    String correctionLevel = (String) metadata.get(H2.n_2.ERROR_CORRECTION_LEVEL);
                    if (correctionLevel != null) {
                        intent.putExtra("SCAN_RESULT_ERROR_CORRECTION_LEVEL", correctionLevel);
                    }
                    // Byte segments become numbered extras counted from segmentIndex, which starts
                    // at 0: three segments yield keys ending _0, _1 and _2.
                    Iterable segments = (Iterable) metadata.get(H2.n_2.BYTE_SEGMENTS);
                    if (segments != null) {
                        for (byte[] segment : (Iterable<byte[]>) segments) {
                            intent.putExtra("SCAN_RESULT_BYTE_SEGMENTS_" + segmentIndex, segment);
                            segmentIndex++;
                        }
                    }
                }
                if (imagePath != null) {
                    intent.putExtra("SCAN_RESULT_IMAGE_PATH", imagePath);
                }
                activity.setResult(-1, intent);
                scanState.a();
                return;
            }
            case 18: {
                // Kind 18 writes the payload into player.i0 before sending it in an event with
                // code 25 through player.l, so the field already holds the new value when the
                // event goes out.
                G0.H_2 handler = (G0.H_2) target;
                handler.getClass();
                int systemTime = androidx.media3.common.util.y_2.a_3;
                androidx.media3.exoplayer.D_2 player = handler.c.b;
                n0.g0_2 newValue = (n0.g0_2) payload;
                player.i0 = newValue;
                androidx.media3.exoplayer.z_2 event = new androidx.media3.exoplayer.z_2(newValue);
                player.l.f(25, event);
                return;
            }
            case 19: {
                // Kinds 19, 20 and 27 share one pattern: take an event time from the analytics
                // object's N(), then report it through R with an event code (1030, 1019 or 1012)
                // and an object wrapping the payload exception or string.
                G0.H_2 handler = (G0.H_2) target;
                handler.getClass();
                int systemTime = androidx.media3.common.util.y_2.a_3;
                t0.i analytics = handler.c.b.r_2;
                t0.a_2 eventTime = analytics.N();
                Exception exception = (Exception) payload;
                analytics.R(eventTime, 1030, new B0.c_2(eventTime, exception, 24));
                return;
            }
            case 20: {
                G0.H_2 handler = (G0.H_2) target;
                handler.getClass();
                int systemTime = androidx.media3.common.util.y_2.a_3;
                t0.i analytics = handler.c.b.r_2;
                t0.a_2 eventTime = analytics.N();
                String text = (String) payload;
                analytics.R(eventTime, 1019, new t0.c_2(eventTime, text, 1));
                return;
            }
            case 21: {
                // Kind 21 swaps in a new SurfaceTexture: the holder's fields are replaced and
                // every listener in b gets the new Surface through X before the previous texture
                // and surface are released; either old value may be null and is then skipped.
                H0.m_2 holder = (H0.m_2) target;
                SurfaceTexture oldTexture = holder.q;
                Surface oldSurface = holder.r;
                SurfaceTexture newTexture = (SurfaceTexture) payload;
                Surface surface = new Surface(newTexture);
                holder.q = newTexture;
                holder.r = surface;
                for (androidx.media3.exoplayer.A_2 listener : (CopyOnWriteArrayList<androidx.media3.exoplayer.A_2>) holder.b) {
                    listener.b.X(surface);
                }
                if (oldTexture != null) {
                    oldTexture.release();
                }
                if (oldSurface != null) {
                    oldSurface.release();
                }
                return;
            }
            case 22:
                ((I.b_2) target).i((Typeface) payload);
                return;
            case 23: {
                Runnable runnable = (Runnable) payload;
                // Kind 23 runs the payload Runnable and calls owner.b() in finally, so b() runs
                // even when the runnable throws, and the exception still propagates.
                androidx.appcompat.app.P_2 owner = (androidx.appcompat.app.P_2) target;
                owner.getClass();
                try {
                    runnable.run();
                } finally {
                    owner.b();
                }
                return;
            }
            case 24: {
                // Kind 24 reads c() from the target and passes that int to the payload's a().
                int value = ((androidx.media3.common.util.o_2) target).c();
                ((F0.f_2) payload).a(value);
                return;
            }
            case 25: {
                androidx.media3.exoplayer.D_2 player = (androidx.media3.exoplayer.D_2) target;
                androidx.media3.exoplayer.G_2 update = (androidx.media3.exoplayer.G_2) payload;
                int pending = player.H -= update.b;
                if (update.d) {
                    player.I = update.e;
                    player.J = true;
                }
                if (pending == 0) {
                    W_2 timelineNow = ((androidx.media3.exoplayer.b0_2) update.f).a;
                    // Going from a non-empty stored timeline (k0.a) to an empty one resets l0 to
                    // -1 and m0 to 0.
                    if (!player.k0.a.q() && timelineNow.q()) {
                        player.l0 = -1;
                        player.m0 = 0L;
                    }
                    // For a non-empty timeline, each entry of its h array is copied by index into
                    // the matching element of player.o; a_2.k is given whether the two sizes
                    // agree.
                    if (!timelineNow.q()) {
                        List list = Arrays.asList(((androidx.media3.exoplayer.f0_2) timelineNow).h);
                        androidx.media3.common.util.a_2.k(list.size() == player.o.size());
                        for (int i = 0; i < list.size(); i++) {
                            ((androidx.media3.exoplayer.C_2) player.o.get(i)).b = (W_2) list.get(i);
                        }
                    }
                    if (player.J) {
                        // The position counts as unchanged when the update's period id equals k0.b
                        // and its d equals k0.s.
                        if (((androidx.media3.exoplayer.b0_2) update.f).b.equals(player.k0.b) && ((androidx.media3.exoplayer.b0_2) update.f).d == player.k0.s) {
                            positionChanged = false;
                        }
                        if (positionChanged) {
                            // The reported position is d itself for an empty timeline or when the
                            // period id's b() is true; otherwise h() fills player.n for that
                            // period and its e is added, so d = 5000 and e = 2000 give 7000.
                            if (timelineNow.q() || ((androidx.media3.exoplayer.b0_2) update.f).b.b()) {
                                positionUs = ((androidx.media3.exoplayer.b0_2) update.f).d;
                            } else {
                                androidx.media3.exoplayer.b0_2 info = (androidx.media3.exoplayer.b0_2) update.f;
                                B0.G_2 periodId = info.b;
                                long requestedPosition = info.d;
                                Object periodUid = periodId.a;
                                n0.U_2 period = player.n;
                                timelineNow.h(periodUid, period);
                                positionUs = requestedPosition + period.e;
                            }
                        }
                    } else {
                        // With no pending position change, the sentinel is passed on and
                        // positionChanged is false.
                        positionUs = -9223372036854775807L;
                        positionChanged = false;
                    }
                    player.J = false;
                    player.c0((androidx.media3.exoplayer.b0_2) update.f, 1, positionChanged, player.I, positionUs, -1, false);
                    return;
                }
                return;
            }
            case 26: {
                // Kind 26 delivers a message: a.d receives the message's d and e, and b(true) runs
                // in finally whether or not delivery throws. An n_2 thrown there is logged and
                // rethrown wrapped in a RuntimeException.
                androidx.media3.exoplayer.e0_2 message = (androidx.media3.exoplayer.e0_2) payload;
                ((androidx.media3.exoplayer.J_2) target).getClass();
                try {
                    if (false) {
                        throw (androidx.media3.exoplayer.n_2) null;
                    } else {
                        synchronized (message) {
                        }
                        try {
                            message.a.d(message.d, message.e);
                            return;
                        } finally {
                            message.b(true);
                        }
                    }
                } catch (androidx.media3.exoplayer.n_2 exception) {
                    androidx.media3.common.util.a_2.q("ExoPlayerImplInternal", "Unexpected error delivering message on external thread.", exception);
                    throw new RuntimeException(exception);
                }
            }
            case 27: {
                G0.H_2 handler = (G0.H_2) target;
                handler.getClass();
                int systemTime = androidx.media3.common.util.y_2.a_3;
                t0.i analytics = handler.c.b.r_2;
                t0.a_2 eventTime = analytics.N();
                analytics.R(eventTime, 1012, new t0.h_2(eventTime, (String) payload, 3));
                return;
            }
            case 28: {
                // Kind 28 posts a p_2 event for the payload onto the dispatcher's handler; with no
                // handler, the payload is dropped.
                G0.H_2 dispatcher = ((androidx.media3.exoplayer.audio.T_2) ((androidx.media3.exoplayer.audio.L_2) target).l).Q0;
                Handler eventHandler = dispatcher.b;
                if (eventHandler != null) {
                    androidx.media3.exoplayer.audio.r config = (androidx.media3.exoplayer.audio.r) payload;
                    eventHandler.post(new androidx.media3.exoplayer.audio.p_2(dispatcher, config, 1));
                }
                return;
            }
            default:
                // Every kind without its own case, negative values included, ends here with target
                // as a PlayerView and payload as a Bitmap.
                PlayerView.a((PlayerView) target, (Bitmap) payload);
                return;
        }
    }
}
