/*
 * Fills a two-QR login panel from the "setshare" JSON setting. refreshLoginQr resolves the config
 * and a recovery code, sets the text labels and clears both images. When a config exists, it also
 * launches a LoginQrUpdater coroutine in the lifecycle scope with the pixel size, the recovery
 * code and qr1url. renderQrBitmap is the static helper that turns a string into a black-and-white
 * bitmap. lastLoginPayload and pendingJob carry state between calls: an unchanged (config text,
 * code) pair makes a call a no-op, and a changed pair cancels the previous job first.
 */
package app.billing;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.data.LoginResult;
import app.di.AppContainer;
import app.helpers.AppUtils;
import app.layouts.LoginQrBinding;
import app.login.MultiCaseLambda;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import config.Prefs;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.IntIterator;
import kotlin.ranges.RangesKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;

public final class CrossPlatformLoginController {
    public final LoginQrBinding binding;
    public final Context context;
    /**
     * Holds the last (config JSON text, recovery code) pair that was applied. If a new call
     * produces an equal pair, refreshLoginQr returns before touching the views or the job.
     */
    public Pair lastLoginPayload;
    /**
     * The coroutine started by the most recent refresh that had a config. It is cancelled whenever
     * the payload changes, and a refresh without a config leaves it pointing at that cancelled
     * job.
     */
    public Job pendingJob;
    public final Lazy qrState;
    public final CoroutineScope scope;

    public CrossPlatformLoginController(Context context, LoginQrBinding binding, androidx.lifecycle.LifecycleCoroutineScope lifecycleScope) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
        this.binding = binding;
        this.scope = lifecycleScope;
        this.qrState = LazyKt.lazy(new MultiCaseLambda(2, this));
    }

    /**
     * Encodes content as a size-by-size QR matrix and copies every module into an ARGB_8888
     * bitmap. The bitmap takes its width and height from the matrix rather than from size, and its
     * density from the display. Returns null for empty content, or when the encoder throws
     * WriterException or IllegalArgumentException.
     */
    public static final Bitmap renderQrBitmap(CrossPlatformLoginController controller, String content, int size) {
        // Empty content returns null before the encoder is called.
        if (content.length() == 0) {
            return null;
        }
        try {
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size);
            Bitmap bitmap = Bitmap.createBitmap(matrix.getWidth(), matrix.getHeight(), Bitmap.Config.ARGB_8888);
            bitmap.setDensity(controller.context.getResources().getDisplayMetrics().densityDpi);
            for (int x = 0; x < matrix.getWidth(); x++) {
                for (int y = 0; y < matrix.getHeight(); y++) {
                    // Dark modules are opaque black; all others are opaque white.
                    bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
                }
            }
            return bitmap;
        } catch (WriterException | IllegalArgumentException e) {
            Log.w("CrossPlatformLogin", "Unable to generate cross-platform login QR code", e);
            return null;
        }
    }

    /**
     * Returns true exactly when a setshare config was found, either as a stored JSON object or as
     * a stored string that parses. An unchanged payload returns the same answer without redoing
     * any work.
     */
    public final boolean refreshLoginQr(String str) {
        String shareText = "";
        // The raw string is read up front as a fallback for when getJsonObject yields null. A
        // string that fails to parse is logged, and the config stays null.
        String storedShare = kotlin.text.StringsKt.trim((CharSequence) Prefs.getString("setshare", "")).toString();
        JSONObject shareConfig = Prefs.getJsonObject("setshare");
        if (shareConfig == null) {
            try {
                shareConfig = storedShare.length() > 0 ? new JSONObject(storedShare) : null;
            } catch (JSONException e) {
                Log.w("CrossPlatformLogin", "Invalid setshare configuration", e);
            }
        }
        AppContainer appContainer = AppUtils.getAppContainer(this.context);
        // A non-blank argument wins, so "  " trims to "" and counts as absent. After that the
        // order is the last login's code, then the account prefs code, then "".
        String recoveryCode = str != null ? kotlin.text.StringsKt.trim((CharSequence) str).toString() : null;
        if (recoveryCode != null && recoveryCode.length() <= 0) {
            recoveryCode = null;
        }
        if (recoveryCode == null) {
            LoginResult lastLogin = appContainer.loginRepository.getLastLogin();
            String loginCode;
            // A last-login code that is non-null is used even if it trims to empty. The account
            // prefs are consulted only when that code is null.
            if (lastLogin != null && (loginCode = lastLogin.recoveryCode) != null) {
                recoveryCode = kotlin.text.StringsKt.trim((CharSequence) loginCode).toString();
            } else {
                String storedCode = appContainer.accountPrefs.getRecoveryCode();
                if (storedCode != null) {
                    recoveryCode = kotlin.text.StringsKt.trim((CharSequence) storedCode).toString();
                } else {
                    recoveryCode = null;
                }
                if (recoveryCode == null) {
                    recoveryCode = "";
                }
            }
        }
        // The config is compared by its JSON text, so two separately parsed but identical configs
        // count as the same payload.
        String configText = shareConfig != null ? shareConfig.toString() : null;
        Pair payload = new Pair(configText, recoveryCode);
        // Same config and code as the previous call: the views and the running job are left as
        // they are, but the result still reports whether a config exists.
        if (Intrinsics.areEqual(this.lastLoginPayload, payload)) {
            return shareConfig != null;
        }
        this.lastLoginPayload = payload;
        Job job = this.pendingJob;
        if (job != null) {
            job.cancel((java.util.concurrent.CancellationException) null);
        }
        // Without a config both labels become "". With one, a missing key gives "" from optString.
        String firstLabel = shareConfig != null ? shareConfig.optString("qr1") : null;
        this.binding.firstLabel.setText(firstLabel == null ? "" : firstLabel);
        String secondLabel = shareConfig != null ? shareConfig.optString("qr2") : null;
        this.binding.secondLabel.setText(secondLabel == null ? "" : secondLabel);
        // Both images are blanked here, so a changed payload never shows the old codes while the
        // new job runs.
        this.binding.firstQrImage.setImageDrawable(null);
        this.binding.secondQrImage.setImageDrawable(null);
        if (shareConfig != null) {
            // Converts 134 dp to pixels, truncated by the int cast. For example, a density of 2.0
            // gives 268 and 1.5 gives 201.
            int size = (int) (134 * this.context.getResources().getDisplayMetrics().density);
            String qrUrlValue = shareConfig.optString("qr1url");
            Intrinsics.checkNotNullExpressionValue(qrUrlValue, "optString(...)");
            String qrUrl = kotlin.text.StringsKt.trim((CharSequence) qrUrlValue).toString();
            // A missing URL or recovery code is only logged. The coroutine is still launched with
            // the empty value.
            if (qrUrl.length() == 0) {
                Log.w("CrossPlatformLogin", "setshare qr1url is missing");
            }
            if (recoveryCode.length() == 0) {
                Log.w("CrossPlatformLogin", "Cross-platform login recovery code is unavailable");
            }
            this.pendingJob = BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new LoginQrUpdater(size, this, null, recoveryCode, qrUrl));
        }
        // Keeps only string entries that are non-blank after trimming, joined by newlines with no
        // limit. For example, ["  a ", 5, "", "b"] shows "a\nb". Without a config or a share array
        // the label is set to "".
        JSONArray shareArray = shareConfig != null ? shareConfig.optJSONArray("share") : null;
        if (shareArray != null) {
            ArrayList arrayList = new ArrayList();
            IntIterator it = RangesKt.until(0, shareArray.length()).iterator();
            while (it.hasNext()) {
                Object item = shareArray.opt(it.nextInt());
                String line = item instanceof String ? (String) item : null;
                String trimmedLine = line != null ? kotlin.text.StringsKt.trim((CharSequence) line).toString() : null;
                if (!(trimmedLine != null && trimmedLine.length() > 0)) {
                    trimmedLine = null;
                }
                if (trimmedLine != null) {
                    arrayList.add(trimmedLine);
                }
            }
            shareText = CollectionsKt.joinToString(arrayList, "\n", "", "", -1, "...", null);
        }
        this.binding.shareLabel.setText(shareText);
        return shareConfig != null;
    }
}
