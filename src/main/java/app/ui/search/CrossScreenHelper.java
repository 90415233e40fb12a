/*
 * Runs a cross-screen session, in which a paired phone drives the box through RemoteKeyDispatcher.
 * The dispatcher is started to get a pair code, an ActivityCallback holder is registered with it,
 * and a dialog may show the code as a QR image. The static activeHolder and
 * RemoteKeyDispatcher.activeCallback are set together by showDialog and autoStart, and are cleared
 * by clearActiveHolder and disconnect. Start or QR failures are caught and logged, never thrown: a
 * failed start leaves a blank pair code and a failure message in the dialog.
 */
package app.ui.search;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LifecycleOwnerKt;

import com.dralera.client.R;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;
import callbacks.ActivityCallback;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.collections.SetsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import app.billing.DismissClickListener;
import com.google.zxing.common.BitMatrix;
import common.ErrorMapper;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;

import java.util.Set;

public final class CrossScreenHelper {
    public static final Set gridTypes = SetsKt.setOf(new String[]{"itv_grid", "ifunstv_grid", "novatv_grid"});
    /**
     * The holder last registered by showDialog or autoStart; null once cleared.
     */
    public static ActivityCallback activeHolder;
    public static final Set standardTypes = SetsKt.setOf(new String[]{"standard", "pltv", "rainbowtv"});
    /**
     * Needed because autoStart is an instance method.
     */
    public static final CrossScreenHelper INSTANCE = new CrossScreenHelper();
    /** A pairing request waiting for a home (re-attached in the home's onResume). */
    public static bridge.CrossScreenRequest requestHandler;
    /** Whether a phone is connected; the homes' cross-screen button follows it. */
    public static final kotlinx.coroutines.flow.StateFlow<Boolean> connectionState = RemoteKeyDispatcher.connectionState;
    /** The status line of the pairing dialog (the failure reason shown under the pair code), when one is set. */
    public static final RemoteKeyDispatcher.Status debugOverlay = RemoteKeyDispatcher.status;

    /** Whether a phone drives the box now. */
    public static boolean isSessionActive() {
        return RemoteKeyDispatcher.isActive();
    }

    /** Ends the cross-screen session: the server stops and the holder is cleared. */
    public static void disconnect() {
        requestHandler = null;
        RemoteKeyDispatcher.stop();
        clearActiveHolder();
    }

    public static void clearActiveHolder() {
        // Read once into a local so the checks below see the same holder.
        ActivityCallback holder = activeHolder;
        if (holder != null) {
            Handler handler = RemoteKeyDispatcher.handler;
            // The dispatcher's callback is cleared only if it is still this holder, so a callback
            // that replaced it is kept.
            if (RemoteKeyDispatcher.activeCallback == holder) {
                RemoteKeyDispatcher.activeCallback = null;
            }
            // Whenever a holder existed, the state factory is dropped too.
            RemoteKeyDispatcher.stateFactory = null;
            RemoteKeyDispatcher.refresh();
        }
        activeHolder = null;
        Handler handler = RemoteKeyDispatcher.handler;
        // Refresh runs even when no holder was set, so with a holder the dispatcher is refreshed
        // twice.
        RemoteKeyDispatcher.refresh();
    }

    public static Bitmap generateQrCode(Context context, String content) {
        float density = context.getResources().getDisplayMetrics().density;
        // The side is 134 dp in pixels; at density 2.0 that is 268. The matrix's own width and
        // height are used from here on.
        BitMatrix matrix = ErrorMapper.encodeQr((int) (134 * density), content);
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        // Row-major buffer: module (x, y) sits at width * y + x, so (3, 1) in a 268-wide matrix is
        // index 271.
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            int rowWidth = matrix.getWidth();
            for (int x = 0; x < rowWidth; x++) {
                // Set modules are black, the rest white.
                pixels[(matrix.getWidth() * y) + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        // Width doubles as the row stride, matching the indexing above.
        Bitmap createBitmap = Bitmap.createBitmap(pixels, matrix.getWidth(), matrix.getHeight(), Bitmap.Config.ARGB_8888);
        Intrinsics.checkNotNullExpressionValue(createBitmap, "createBitmap(...)");
        // Tagging the bitmap with the screen's dpi keeps it from being rescaled when drawn.
        createBitmap.setDensity(context.getResources().getDisplayMetrics().densityDpi);
        return createBitmap;
    }

    public static Dialog showDialog(AppCompatActivity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        View content = LayoutInflater.from(activity).inflate(R.layout.dialog_cross_screen_home, null);
        ImageView imageView = (ImageView) content.findViewById(R.id.iv_home_qr);
        TextView statusText = (TextView) content.findViewById(R.id.tv_home_status);
        TextView pairFailureText = (TextView) content.findViewById(R.id.tv_home_pair_code);
        TextView disconnectButton = (TextView) content.findViewById(R.id.btn_home_disconnect);
        TextView closeButton = (TextView) content.findViewById(R.id.btn_home_close);
        Handler handler = RemoteKeyDispatcher.handler;
        // Captured before start() below, so the updater learns whether the server was already
        // running before this dialog.
        boolean started = RemoteKeyDispatcher.isStarted();
        // Shared between the action dispatcher and the dismiss listener.
        Ref.BooleanRef handedOffToSearch = new Ref.BooleanRef();
        // Filled in once the dialog exists, so the dispatcher built now can still reach it.
        Ref.ObjectRef dialogRef = new Ref.ObjectRef();
        ActionDispatcher actionDispatcher = new ActionDispatcher(handedOffToSearch, 0, dialogRef);
        ActivityCallback holder = new ActivityCallback(activity, 2, actionDispatcher);
        activeHolder = holder;
        // Registering the holder here lets the dispatcher call back into this activity while the
        // dialog is up.
        RemoteKeyDispatcher.activeCallback = holder;
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(content);
        Window window = dialog.getWindow();
        if (window != null) {
            // A fully transparent window background, so only the inflated layout is drawn.
            window.setBackgroundDrawable(new ColorDrawable(0));
        }
        dialog.setCanceledOnTouchOutside(true);
        dialogRef.element = dialog;
        // Both buttons dismiss the dialog; they differ only in the mode given to
        // DismissClickListener.
        disconnectButton.setOnClickListener(new DismissClickListener(dialog, 1));
        closeButton.setOnClickListener(new DismissClickListener(dialog, 2));
        Object startResult;
        try {
            Context applicationContext = activity.getApplicationContext();
            Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
            // Any throwable from start becomes a failure value instead of leaving this method.
            startResult = RemoteKeyDispatcher.start(applicationContext);
        } catch (Throwable th) {
            startResult = ResultKt.createFailure(th);
        }
        Throwable startError = (startResult instanceof Result.Failure ? ((Result.Failure) startResult).exception : null);
        if (startError != null) {
            Log.w("CrossScreenHomeDialog", "start cross-screen failed", startError);
        }
        // A failed start and a null code both end up as the empty string, so the blank check below
        // covers both.
        String pairCode = (String) (startResult instanceof Result.Failure ? null : startResult);
        if (pairCode == null) {
            pairCode = "";
        }
        // With no code, no QR is drawn and the status line shows the failure text.
        if (StringsKt.isBlank(pairCode)) {
            statusText.setText(R.string.cross_screen_connection_failed);
        } else {
            Object qrResult;
            try {
                qrResult = generateQrCode(activity, pairCode);
            } catch (Throwable th) {
                qrResult = ResultKt.createFailure(th);
            }
            Throwable qrError = (qrResult instanceof Result.Failure ? ((Result.Failure) qrResult).exception : null);
            if (qrError != null) {
                Log.w("CrossScreenHomeDialog", "generate qr failed", qrError);
            }
            Bitmap bitmap = (Bitmap) (qrResult instanceof Result.Failure ? null : qrResult);
            // If QR generation failed, the image stays empty but the dialog is still shown.
            if (bitmap != null) {
                Intrinsics.checkNotNull(imageView);
                imageView.setImageBitmap(bitmap);
            }
        }
        // Runs on the activity's lifecycle scope with the pair code, the earlier started flag and
        // the views it updates.
        Job job = BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new PairCodeUpdater(pairCode, started, dialog, statusText, activity, pairFailureText, closeButton));
        // The listener gets the job, the activity and the hand-off flag, so closing the dialog can
        // act on all three.
        dialog.setOnDismissListener(new StatusDismissListener(job, activity, handedOffToSearch));
        dialog.show();
        // Called after show(), so the dialog opens with focus on the disconnect button.
        disconnectButton.requestFocus();
        return dialog;
    }

    /**
     * Starts the session without a dialog. A holder with no action dispatcher is registered only
     * when start returned a non-blank code; on failure the existing holder is left as it was.
     */
    public final void autoStart(AppCompatActivity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Object startResult;
        try {
            Handler handler = RemoteKeyDispatcher.handler;
            Context applicationContext = activity.getApplicationContext();
            Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
            startResult = RemoteKeyDispatcher.start(applicationContext);
        } catch (Throwable th) {
            startResult = ResultKt.createFailure(th);
        }
        Throwable startError = (startResult instanceof Result.Failure ? ((Result.Failure) startResult).exception : null);
        if (startError != null) {
            Log.w("CrossScreenHomeDialog", "auto-start cross-screen failed", startError);
        }
        CharSequence pairCode = (CharSequence) (startResult instanceof Result.Failure ? null : startResult);
        if (pairCode == null || StringsKt.isBlank(pairCode)) {
            return;
        }
        ActivityCallback holder = new ActivityCallback(activity, 2, null);
        activeHolder = holder;
        RemoteKeyDispatcher.activeCallback = holder;
    }
}
